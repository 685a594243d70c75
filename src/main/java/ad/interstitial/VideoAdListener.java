package ad.interstitial;

import media.player.video.config.model.AdConfig2;

/**
 * Callbacks for one video ad's lifecycle, each given the AdConfig2 involved except onAdReset.
 */
public interface VideoAdListener {
    void onAdShown(AdConfig2 config);
    void onAdClicked(AdConfig2 config);
    void onAdClosed(AdConfig2 config);
    void onAdFailed(AdConfig2 config);
    void onAdCompleted(AdConfig2 config);
    void onAdLoaded(AdConfig2 config);
    void onAdRewarded(AdConfig2 config);
    void onAdReset();
}
