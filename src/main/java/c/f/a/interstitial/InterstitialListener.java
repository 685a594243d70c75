/*
 * Callbacks an interstitial dialog reports through, each with the ad type when the dialog is shown
 * or dismissed, plus remove-ads taps.
 */
package c.f.a.interstitial;

public interface InterstitialListener {
    void onDismissed(int adType);
    void onShown(int adType);
    void onRemoveAdsClicked();
}
