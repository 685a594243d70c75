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
        splashAdAdIds.put(4, AppConstants.adColonyAppId);
        splashAdAdIds.put(1238, AppConstants.adColonyAppId);
        // AppConfig must already hold its common config here, because the value is read once, at
        // call time.
        splashAdAdIds.put(118, AppConfig.getInstance().getAppCommonConfig().kAdmobRewardVideoAdAppId);

        splashAdAdIds.put(326, AppConstants.unityAdsAppId);

        splashAdAdIds.put(327, AppConstants.unityAdsAppId);
        VideoInterstitialConfig.getInstance().setPlacementIds(splashAdAdIds);


        SparseArray<String> placementAdIds = new SparseArray<>();
        placementAdIds.put(4, AppConstants.adColonyVideoZoneId);
        placementAdIds.put(1238, AppConstants.adColonyInterstitialZoneId);
        placementAdIds.put(28, AppConstants.admobInterstitialAdUnit);
        placementAdIds.put(118, AppConfig.getInstance().getAppCommonConfig().kAdmobRewardVideoAdPlacementId);
        placementAdIds.put(111, AppConstants.mopubInterstitialAdUnit);
        placementAdIds.put(110, AppConstants.mopubRewardedVideoAdUnit);

        placementAdIds.put(326, "InterstitialAd");

        placementAdIds.put(327, "RewardVideoAd");
        placementAdIds.put(1239, AppConstants.appLovinInterstitialZoneId);
        placementAdIds.put(36, AppConstants.appLovinVideoZoneId);
        VideoInterstitialConfig.getInstance().setDefaultPlacementIds(placementAdIds);
    }
}
