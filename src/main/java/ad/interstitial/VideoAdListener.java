package ad.interstitial;

import ad.config.AdConfig2;

/**
 * Callbacks for one video ad's lifecycle, each given the AdConfig2 involved except onAdAllFailed.
 */
public interface VideoAdListener {
    void onAdStartLoading(AdConfig2 config);
    void onAdPlayError(AdConfig2 config);
    void onAdLoadError(AdConfig2 config);
    void onAdCached(AdConfig2 config);
    void onAdComplete(AdConfig2 config);
    void onAdClosed(AdConfig2 config);
    void onAdShowing(AdConfig2 config);
    void onAdAllFailed();
}
