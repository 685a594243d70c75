package app.ads;

import android.util.SparseArray;

import ad.interstitial.VideoInterstitialConfig;

import app.config.AppConstants;
import app.session.AppConfig;

public class AdIdMapper {

    /**
     * Two maps keyed by the same ad-type numbers: the first gives app ids, the second placement
     * ids. Types listed in both (4, 1238, 118, 326, 327) need an entry in each map.
     */
    public static void registerAdIds() {
        SparseArray<String> splashAdAdIds = new SparseArray<>();
        splashAdAdIds.put(4, AppConstants.adAppIdU);
        splashAdAdIds.put(1238, AppConstants.adAppIdU);
        // AppConfig must already hold its common config here, because the value is read once, at
        // call time.
        splashAdAdIds.put(118, AppConfig.getInstance().getAppCommonConfig().kAdmobRewardVideoAdAppId);

        splashAdAdIds.put(326, AppConstants.sdkAppId);

        splashAdAdIds.put(327, AppConstants.sdkAppId);
        VideoInterstitialConfig.getInstance().setPlacementIds(splashAdAdIds);


        SparseArray<String> placementAdIds = new SparseArray<>();
        placementAdIds.put(4, AppConstants.adPlacementKeyV);
        placementAdIds.put(1238, AppConstants.adPlacementKeyW);
        placementAdIds.put(28, AppConstants.testRewardedAdUnit);
        placementAdIds.put(118, AppConfig.getInstance().getAppCommonConfig().kAdmobRewardVideoAdPlacementId);
        placementAdIds.put(111, AppConstants.analyticsKeyQ);
        placementAdIds.put(110, AppConstants.videoAdPlacementId);

        placementAdIds.put(326, "InterstitialAd");

        placementAdIds.put(327, "RewardVideoAd");
        placementAdIds.put(1239, AppConstants.analyticsKeyY);
        placementAdIds.put(36, AppConstants.analyticsKeyX);
        VideoInterstitialConfig.getInstance().setDefaultPlacementIds(placementAdIds);
    }
}
