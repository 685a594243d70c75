/*
 * Drives interstitial ads for one placement type through a single shared PlaybackController. init
 * records the type and the activity, then builds one AdConfig2 per provider id from
 * VideoInterstitialConfig's list for that type, after dropping black-listed ids, and hands the
 * configs to the controller together with its load and play listeners. loadAds, loadAndPlay and
 * isReady then work through that controller, and the adType field they set also feeds the
 * placement ids of configs built later. Load and play events from the controller are relayed to
 * the VideoAdListener, the InterstitialListener and the one-shot callbacks, and analytics events
 * are logged for shows and closes.
 */
package ad.interstitial;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.elrania.baseadlibrary.ad.data.EnumAdType;
import ad.callback.AdEndCallback;
import ad.callback.AdFailCallback;
import ad.callback.AdStartCallback;
import analytics.Analytics;
import ad.core.base.listener.AdLoadListener;
import ad.core.base.listener.AdPlayListener;
import ad.playback.PlaybackController;
import ad.playback.data.AdLoadPlayData;
import ad.callback.AdConfigManagerCallback;
import ad.config.AdConfig2;
import ad.error.ErrorMsg2;

public class InterstitialStrategyManager {

    /**
     * Held weakly so the singleton does not keep the activity alive. If the activity has been
     * collected, get returns null and new configs are built with a null context.
     */
    private WeakReference<Activity> activityRef;

    /**
     * The current placement type. init, loadAds and loadAndPlay overwrite it, and createBaseConfig
     * reads it, so configs always follow the most recently set type.
     */
    private int adType;
    /**
     * Created once, on the first init call, and reused afterwards. loadAds and loadAndPlay
     * dereference it without a null check, so init must run before either of them.
     */
    private PlaybackController adManager;
    private VideoAdListener adCallback;
    /**
     * Provider ids to exclude. They are compared after normalizeAdType, so listing one id of a
     * group also excludes its related ids.
     */
    private List<Integer> filterAdTypes = new ArrayList<>();
    private InterstitialListener interstitialListener;


    /**
     * Passed unchanged into every config built by createBaseConfig.
     */
    private int delayMillis = 500;

    /**
     * The start callback fires on every successful load. The end and loaded callbacks fire on the
     * next successful load only, and are then cleared.
     */
    private AdStartCallback startCallback;
    private AdEndCallback endCallback;
    private AdFailCallback loadedCallback;

    private InterstitialStrategyManager() {
    }

    /**
     * The holder idiom creates the instance lazily, when SingletonHolder is first loaded. The
     * JVM's class initialisation makes that creation happen only once.
     */
    public static InterstitialStrategyManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A null list is ignored, so the field is never null. The list is stored by reference and
     * takes effect the next time configs are rebuilt by init or resetConfig.
     */
    public void setFilterTypes(List<Integer> filterTypes) {
        if (filterTypes != null) {
            Log.i("InterstitialStrategyManager", "setFilterAdProviderTypes filterAd = " + Arrays.toString(filterTypes.toArray()));
            this.filterAdTypes = filterTypes;
        }
    }

    public void setInterstitialListener(InterstitialListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    public void setAdCallback(VideoAdListener callback) {
        adCallback = callback;
    }

    /**
     * activityRef is assigned before buildConfigs runs, because createBaseConfig reads the context
     * from it. Later calls skip creating the controller but still rebuild the configs for the new
     * type through resetConfig.
     */
    public void init(Activity activity, int type) {
        adType = type;
        List<Integer> adOrder = VideoInterstitialConfig.getInstance().getInterstitialAdList(adType);
        activityRef = new WeakReference<>(activity);
        if (null == adManager) {
            adManager = new PlaybackController(activity.getApplicationContext(), "LogInterstitial");
            adManager.init(activity.getApplicationContext(), buildConfigs(adOrder), loadListener, playListener);
        }

        resetConfig(adType);
    }

    //私有方法集合
    //private methods=======================================================================================================================================

    private AdConfig2 getConfigForType(int adFormatType) {
        // Only the listed provider ids produce a config, and each of them goes through
        // createConfig in the same way. Any other id returns null, and buildConfigs drops it.
        AdConfig2 result = null;
        Log.i("InterstitialStrategyManager", "getAdInstanceConfigurationByType adType = " + adFormatType);
        switch (adFormatType) {
            case 1:
                result = createConfig(adFormatType);
                break;

            case 28:
                result = createConfig(adFormatType);
                break;

            case 111:
                result = createConfig(adFormatType);
                break;


            case 130:
                result = createConfig(adFormatType);
                break;

            case 1231:
                result = createConfig(adFormatType);
                break;

            case 1236:
                result = createConfig(adFormatType);
                break;


            case 1241:
                result = createConfig(adFormatType);
                break;

            case 1246:
                result = createConfig(adFormatType);
                break;

            case 1238:
                result = createConfig(adFormatType);
                break;

            case 1239:
                result = createConfig(adFormatType);
                break;

        }
        return result;
    }

    /**
     * Keeps the order of the incoming list. Black-listed ids and ids without a case in
     * getConfigForType are left out, so the result can be shorter than the input or empty.
     */
    private List<AdConfig2> buildConfigs(List<Integer> adTypes) {
        Log.i("InterstitialStrategyManager", "initAdConfigurations");
        AdConfig2 adConfig;
        List<AdConfig2> result = new ArrayList<>();
        adTypes = filterBlackList(adTypes, filterAdTypes);
        for (Integer type : adTypes) {
            adConfig = getConfigForType(type);
            if (null != adConfig) {
                result.add(adConfig);
            }
        }
        return result;
    }

    private static class SingletonHolder {
        private static InterstitialStrategyManager instance = new InterstitialStrategyManager();
    }

    /**
     * The placement id depends on both the provider id and the adType field, so adType must
     * already be set to the intended type. The ad class comes from AdClassRegistry and may be null
     * for an unregistered id.
     */
    private AdConfig2.Builder createBaseConfig(int adProviderType) {

        AdConfig2.Builder base = new AdConfig2.Builder();
        base.setContext(activityRef.get());
        base.setAdPlacementId(VideoInterstitialConfig.getInstance().getAdPlacementId(adProviderType));
        base.setUserId(VideoInterstitialConfig.getInstance().getUserId());
        base.setPlacementId(VideoInterstitialConfig.getInstance().getPlacementId(adProviderType, adType));
        base.setVideoPreferCC(false);
        base.setVpnConnected(false);
        base.setScreenAdEnabled(false);
        base.setAdType(adType);
        base.setCacheEnabled(true);
        base.setDelayMillis(delayMillis);
        base.setAdTypeId(adProviderType);
        base.setLimit(3);
        base.setAdPlacementId(VideoInterstitialConfig.getInstance().getAdPlacementId(adProviderType));
        Class adClass = AdClassRegistry.getAdClass(adProviderType);
        base.setAdClass(adClass);
        return base;
    }

    private AdConfig2 createConfig(int key) {
        AdConfig2.Builder builder = createBaseConfig(key);
        // The provider limit is looked up by the id as a string, for example "28" for key 28.
        builder.setProviderLimit(VideoInterstitialConfig.getInstance().getAdLimitWithProviderType("" + key));
        // This replaces the limit of 3 set in createBaseConfig. The lookup key joins the provider
        // id and the placement id with an underscore, for example "28_P" for key 28 and placement
        // P.
        builder.setLimit(VideoInterstitialConfig.getInstance().getAdLimitWithPlacementId(key + "_" + VideoInterstitialConfig.getInstance().getPlacementId(key, adType)));
        builder.setAdCategory(EnumAdType.AD_TYPE_INTERSTITIAL);
        return builder.build();
    }

    /**
     * With an empty black list, a copy of the input is returned unchanged. Otherwise an entry is
     * dropped if it normalizes to the same value as any black list entry. For example, configs
     * [28, 1, 3] with black list [34] gives [1, 3], since 34 and 28 both normalize to 28. Order
     * and duplicates are kept.
     */
    private static List<Integer> filterBlackList(List<Integer> configs, List<Integer> blackAdList) {
        List<Integer> resultAdList = new ArrayList<>();
        List<Integer> originalAdList = new ArrayList<>(configs);
        if (blackAdList.size() > 0) {
            for (Integer adType : configs) {
                boolean isContain = false;
                for (Integer blackListAdProviderType : blackAdList) {
                    if (normalizeAdType(blackListAdProviderType) == normalizeAdType(adType)) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    resultAdList.add(adType);
                }
            }
        } else {
            resultAdList = originalAdList;
        }
        Log.i("InterstitialStrategyManager", "filterAdListWithBlackList originalAdList = " + Arrays.toString(configs.toArray()) +
                "  blackAdList = " + Arrays.toString(blackAdList.toArray()) + "  resultAdList = " + Arrays.toString(resultAdList.toArray()));
        return resultAdList;
    }

    // Maps related provider types onto one shared type for black list matching
    private static int normalizeAdType(int adProviderType) {
        // For example, a black list entry of 22 normalizes to 3, so it also removes 3 and 33.
        if (adProviderType == 28 || adProviderType == 34) {
            return 28;
        } else if (adProviderType == 3 || adProviderType == 22 || adProviderType == 33) {
            return 3;
        } else {
            return adProviderType;
        }
    }

    //public methods=======================================================================================================================================

    public boolean isReady() {
        // Returns false before init has created the controller.
        int count;
        if (null != adManager) {

            AdConfig2 adConfig2 = createConfig(28);
            // The list comes from the adType field, so readiness is checked for the most recently
            // set type.
            List<Integer> adList = VideoInterstitialConfig.getInstance().getInterstitialAdList(adType);

            count = adManager.countAds(EnumAdType.AD_TYPE_INTERSTITIAL, adList);
            // Ready when at least one interstitial of the position's list is loaded.
            if (count > 0) {
                return true;
            }
        }
        return false;
    }

    //load interstitial
    public void loadAds(int type) {
        // Only the type field is updated here. The configs held by the controller stay as the last
        // init or resetConfig built them.
        adType = type;
        List<Integer> adOrder = VideoInterstitialConfig.getInstance().getInterstitialAdList(type);
        adManager.loadAds(1, adOrder, new AdConfigManagerCallback() {
            @Override
            public void onLoadEnd(AdLoadPlayData loadAndPlayData) {
                Log.i("InterstitialStrategyManager", "load onAdsLoadEnd load count = " + loadAndPlayData.getLoadCount());
                // If none of the providers loaded an ad, the whole attempt is reported as failed.
                if (0 == loadAndPlayData.getLoadCount()) {
                    if (adCallback != null) {
                        adCallback.onAdAllFailed();
                    }
                }
            }
        });
    }

    public void loadAndPlay(int type) {
        Log.i("InterstitialStrategyManager", "loadAndPlay");
        adType = type;
        // The configs are rebuilt for this type before playing, so the placement ids and limits
        // match it.
        resetConfig(type);
        adManager.playAds(1, new AdConfigManagerCallback() {
            @Override
            public void onPlayEnd(AdLoadPlayData loadAndPlayData) {
                Log.i("InterstitialStrategyManager", "loadAndPlay onAdsPlayEnd play count = " + loadAndPlayData.getPlayCount());
                // No ad was played, so the listener is told that every provider failed.
                if (0 == loadAndPlayData.getPlayCount()) {
                    if (adCallback != null) {
                        adCallback.onAdAllFailed();
                    }
                }
            }
        });
    }

    /**
     * Does nothing before init. The list comes from type, but placement ids inside
     * createBaseConfig come from the adType field; init and loadAndPlay set that field to type
     * before calling here. The current filter list is applied on every rebuild.
     */
    public void resetConfig(int type) {
        Log.i("InterstitialStrategyManager", "resetConfig managerService = " + adManager);
        if (null != adManager) {
            List<Integer> adOrder = VideoInterstitialConfig.getInstance().getInterstitialAdList(type);
            adManager.resetConfigs(buildConfigs(adOrder));
        }
    }

    //manager listeners=======================================================================================================================================

    private AdLoadListener loadListener = new AdLoadListener() {
        // The load listener relays controller load events. This handler only forwards the start of
        // a load to the VideoAdListener.
        @Override
        public void onAdLoadStart(AdConfig2 adConfig) {
            Log.i("InterstitialStrategyManager", "onAdLoadStart_adProviderType=" + adConfig.adProviderType);
            if (adCallback != null) {
                adCallback.onAdStartLoading(adConfig);
            }
        }

        // Listeners are notified in a fixed order: the VideoAdListener as cached, then the
        // InterstitialListener, then the start, end and loaded callbacks. Each one is skipped if
        // it is null.
        @Override
        public void onAdLoadSucceeded(AdConfig2 adConfig) {
            Log.i("InterstitialStrategyManager", "onAdLoadSucceeded_adProviderType=" + adConfig.adProviderType);
            if (adCallback != null) {
                adCallback.onAdCached(adConfig);
            }
            if (interstitialListener != null) {
                interstitialListener.onAdEvent(adConfig);
            }

            if (startCallback != null) {
                startCallback.onEvent(adConfig);
            }

            // End and loaded callbacks fire once and are then cleared; the start callback stays set.
            if (endCallback != null) {
                endCallback.onEvent(adConfig);
                endCallback = null;
            }

            if (loadedCallback != null) {
                loadedCallback.onEvent(adConfig);
                loadedCallback = null;
            }
        }

        @Override
        public void onAdLoadError(ErrorMsg2 errorMsg) {
            Log.i("InterstitialStrategyManager", "onAdLoadError=" + errorMsg.toString());
            if (adCallback != null) {
                // Only the ad type carried by the error reaches the VideoAdListener, not the whole
                // error message.
                adCallback.onAdLoadError(errorMsg.getAdType());
            }
        }
    };

    private AdPlayListener playListener = new AdPlayListener() {
        // Play start and play errors are only logged; neither reaches the VideoAdListener.
        @Override
        public void onAdPlayStart(AdConfig2 adConfig) {
            Log.i("InterstitialStrategyManager", "onAdPlayStart_adProviderType=" + adConfig.adProviderType);
        }

        // The show_success analytics event is logged only when a VideoAdListener is set. It
        // carries the provider type, the current adType and the placement.
        @Override
        public void onAdPlaySucceeded(AdConfig2 adConfig) {
            Log.i("InterstitialStrategyManager", "onAdPlaySucceeded_adProviderType=" + adConfig.adProviderType);
            if (adCallback != null) {
                adCallback.onAdShowing(adConfig);

                Map<String, String> params = Analytics.buildEventData(adConfig.adProviderType, adType, adConfig.placement);
                Analytics.logEvent("adInterstitialCategory", "show_success", params);
            }
        }

        @Override
        public void onAdPlayError(ErrorMsg2 error) {
            Log.i("InterstitialStrategyManager", "onAdPlayError_" + error.toString());
        }

        // The close analytics event follows the same rule: it is logged only when a
        // VideoAdListener is set.
        @Override
        public void onAdClosed(AdConfig2 adConfig) {
            Log.i("InterstitialStrategyManager", "onAdClosed_adProviderType=" + adConfig.adProviderType);
            if (adCallback != null) {
                adCallback.onAdClosed(adConfig);
                Map<String, String> params = Analytics.buildEventData(adConfig.adProviderType, adType, adConfig.placement);
                Analytics.logEvent("adInterstitialCategory", "close", params);
            }
        }

        // Completion is forwarded with no analytics event.
        @Override
        public void onAdEnded(AdConfig2 adConfig) {
            Log.i("InterstitialStrategyManager", "onAdEnded_adProviderType=" + adConfig.adProviderType);
            if (adCallback != null) {
                adCallback.onAdComplete(adConfig);
            }

        }
    };

}
