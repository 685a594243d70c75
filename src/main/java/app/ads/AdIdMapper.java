/*
 * Registers ad identifiers per provider type with VideoInterstitialConfig. It fills two
 * SparseArrays keyed by provider type: the first, of app ids, goes to setPlacementIds, and the
 * second, of per-unit zone or placement ids, goes to setDefaultPlacementIds. Most values come from
 * AppConstants; the rewarded video ids come from AppConfig's common config, and two entries are
 * fixed strings.
 */
package app.ads;

import android.util.SparseArray;

import ad.interstitial.VideoInterstitialConfig;

import app.config.AppConstants;
import app.session.AppConfig;
import me.elrania.app.im.adinterface.AdProviderType;

public class AdIdMapper {

    public static void registerAdIds() {
        SparseArray<String> splashAdAdIds = new SparseArray<>();
        splashAdAdIds.put(AdProviderType.AD_PROVIDER_TYPE_ADCOLONY, AppConstants.adColonyAppId);
        splashAdAdIds.put(AdProviderType.AD_PROVIDER_TYPE_ADCOLONY_INTERSTITIAL, AppConstants.adColonyAppId);
        // The value is read when this runs; later changes to the common config are not seen unless
        // this is called again.
        splashAdAdIds.put(AdProviderType.AD_PROVIDER_TYPE_ADMOB_REWARDEDVIDEO, AppConfig.getInstance().getAppCommonConfig().kAdmobRewardVideoAdAppId);

        splashAdAdIds.put(AdProviderType.AD_PROVIDER_TYPE_UNITY_ADS_INTERSTITIAL, AppConstants.unityAdsAppId);

        splashAdAdIds.put(AdProviderType.AD_PROVIDER_TYPE_UNITY_ADS_VIDEO, AppConstants.unityAdsAppId);
        VideoInterstitialConfig.getInstance().setPlacementIds(splashAdAdIds);


        SparseArray<String> placementAdIds = new SparseArray<>();
        placementAdIds.put(AdProviderType.AD_PROVIDER_TYPE_ADCOLONY, AppConstants.adColonyVideoZoneId);
        placementAdIds.put(AdProviderType.AD_PROVIDER_TYPE_ADCOLONY_INTERSTITIAL, AppConstants.adColonyInterstitialZoneId);
        placementAdIds.put(AdProviderType.AD_PROVIDER_TYPE_ADMOB, AppConstants.admobInterstitialAdUnit);
        placementAdIds.put(AdProviderType.AD_PROVIDER_TYPE_ADMOB_REWARDEDVIDEO, AppConfig.getInstance().getAppCommonConfig().kAdmobRewardVideoAdPlacementId);
        placementAdIds.put(AdProviderType.AD_PROVIDER_TYPE_MOPUB_INTERSTITIAL, AppConstants.mopubInterstitialAdUnit);
        placementAdIds.put(AdProviderType.AD_PROVIDER_TYPE_MOPUB_REWARDEDVIDEO, AppConstants.mopubRewardedVideoAdUnit);

        // These two provider types use fixed placement names rather than AppConstants values.
        placementAdIds.put(AdProviderType.AD_PROVIDER_TYPE_UNITY_ADS_INTERSTITIAL, "InterstitialAd");

        placementAdIds.put(AdProviderType.AD_PROVIDER_TYPE_UNITY_ADS_VIDEO, "RewardVideoAd");
        placementAdIds.put(AdProviderType.AD_PROVIDER_TYPE_APPLOVIN_INTERSTITIAL, AppConstants.appLovinInterstitialZoneId);
        placementAdIds.put(AdProviderType.AD_PROVIDER_TYPE_APPLOVIN_VIDEO, AppConstants.appLovinVideoZoneId);
        VideoInterstitialConfig.getInstance().setDefaultPlacementIds(placementAdIds);
    }
}
