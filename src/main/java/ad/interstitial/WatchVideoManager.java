/*
 * Runs one shared ad playback controller for one place id. init keeps the activity as a weak
 * reference and reads the video and interstitial type lists for the place from
 * VideoInterstitialConfig. It turns those lists into AdConfig2 entries and starts loading them
 * through a PlaybackController. Load and play events come back through loadListener and
 * playListener, which pass them on to the optional VideoAdListener. loadAndPlay and
 * playCachedVideo first rebuild the configs from freshly read lists, then ask the controller to
 * play one ad from the video-type subset; loadAndPlay falls back to a fresh load. playRelative
 * uses a separate controller for a single type.
 */
package ad.interstitial;

import ad.callback.AdConfigManagerCallback;
import ad.config.AdConfig2;
import ad.core.base.LoadListenerAdapter;
import ad.core.base.PlayListenerAdapter;
import ad.core.base.listener.AdLoadListener;
import ad.core.base.listener.AdPlayListener;
import ad.error.ErrorMsg2;
import ad.playback.PlaybackController;
import ad.playback.data.AdLoadPlayData;
import ad.playback.data.VideoListLimitData;
import analytics.Analytics;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import me.elrania.baseadlibrary.ad.data.EnumAdType;
import util.AppTool;

public class WatchVideoManager {
    /**
     * Blacklist applied only when type 98 is expanded into the interstitial list. The default
     * empty list means no filtering, and the list must stay non-null because filterBlackList reads
     * its size.
     */
    public List<Integer> filterAdProviderTypes = new ArrayList<>();
    public Context context;
    /**
     * A weak reference, so get() may return null once the activity is gone. newBaseInstanceBuilder
     * passes that result straight to the builder.
     */
    public WeakReference<Activity> activityRef;
    public List<Integer> adList;
    public List<Integer> interstitialAdList;
    public int placeId;
    /**
     * Created only by the first init call and null until then; most public methods return early or
     * return a sentinel while it is null.
     */
    public PlaybackController adController;
    public VideoAdListener listener;
    public boolean emptyAdConfig = false;
    /**
     * Multiplied by 1000 when a builder is made, so the default 30 gives a 30000 ms load timeout.
     * resetConfigIfNeeded lowers it to 2, which gives 2000 ms for every config built afterwards.
     */
    public int loadTimeoutSeconds = 30;
    public boolean useCache = false;

    /**
     * The nested holder class is initialised on first access, and JVM class initialisation runs
     * once, so every caller gets the same instance.
     */
    public static WatchVideoManager getInstance() {
        return WatchVideoManager.InstanceHolder.instance;
    }

    public static final class InstanceHolder {
        public static WatchVideoManager instance = new WatchVideoManager();
    }

    /**
     * Rebuilds from the lists already stored, without rereading them from config. Does nothing
     * before init.
     */
    public void updateAdConfigurations() {
        if (adController != null) {
            adController.updateConfigs(buildAdConfigurations(adList, interstitialAdList));
        }
    }

    /**
     * A null argument is ignored and the previous blacklist is kept. The list is stored by
     * reference and only takes effect the next time configs are built.
     */
    public void setFilterAdProviderTypes(List<Integer> filterAdProviderTypes) {
        if (filterAdProviderTypes != null) {
            Log.i("LogWatchVideo", "setFilterAdProviderTypes filterAd = " + Arrays.toString(filterAdProviderTypes.toArray()));
            this.filterAdProviderTypes = filterAdProviderTypes;
        }
    }

    /**
     * Holds the settings shared by video and interstitial configs. activityRef must already be set
     * by init or loadAndPlay, or get() fails. The load timeout comes from loadTimeoutSeconds,
     * while the play timeout is fixed at 8000 ms.
     */
    public final AdConfig2.Builder newBaseInstanceBuilder(int adType) {
        AdConfig2.Builder builder = new AdConfig2.Builder();
        builder.setActivity(activityRef.get());
        builder.setAdPlacementId(VideoInterstitialConfig.getInstance().getAdPlacementId(adType));
        builder.setUserId(VideoInterstitialConfig.getInstance().getUserId());
        builder.setPlacementId(VideoInterstitialConfig.getInstance().getPlacementId(adType, placeId));
        builder.setPlaceId(placeId);
        builder.setLoadTimeout(loadTimeoutSeconds * 1000);
        builder.setAdType(adType);
        builder.setMaxRetry(VideoInterstitialConfig.getInstance().getMaxRetryByType(adType));
        builder.setTimeout(VideoInterstitialConfig.getInstance().getTimeoutByType(adType));
        builder.setPlayTimeout(8000);
        builder.setExtras(VideoInterstitialConfig.getInstance().getAdExtras(adType));
        builder.setCacheEnabled(true);
        builder.setAutoClose(true);
        builder.setRewardable(true);
        builder.setValidConfig(!emptyAdConfig);
        builder.setUseCache(useCache);
        // getAdInstanceConfig checks hasAdClass before calling here, so for those calls the
        // registry has a class for this type.
        Class cls = AdClassRegistry.getAdClass(adType);
        builder.setAdClass(cls);
        return builder;
    }

    /**
     * Adds two limits on top of the base settings. One is keyed by the type as a string. The other
     * uses type, underscore, then placement id, so type 28 with placement X looks up "28_X".
     */
    public final AdConfig2 buildInterstitialConfig(int adType) {
        AdConfig2.Builder builder = newBaseInstanceBuilder(adType);
        String adTypeStr = "" + adType;
        builder.setProviderAdLimit(VideoInterstitialConfig.getInstance().getAdLimitWithProviderType(adTypeStr));
        String placementId = adType + "_" + VideoInterstitialConfig.getInstance().getPlacementId(adType, placeId);
        builder.setPlacementAdLimit(VideoInterstitialConfig.getInstance().getAdLimitWithPlacementId(placementId));
        builder.setEnumAdType(EnumAdType.AD_TYPE_INTERSTITIAL);
        return builder.build();
    }

    public final AdConfig2 buildVideoConfig(int adType) {
        AdConfig2.Builder builder = newBaseInstanceBuilder(adType);
        // Needs context, which init sets, to create the per-type video settings.
        builder.setVideoConfig(VideoInterstitialConfig.getInstance().createVideoAdConfig(context, adType));
        builder.setEnumAdType(EnumAdType.AD_TYPE_VIDEO);
        return builder.build();
    }

    /**
     * Returns a new list, so callers can reorder it freely. It keeps only adList entries from the
     * fixed video set, in their original order and with duplicates. Anything else, including 98,
     * is dropped, and a null adList gives an empty list.
     */
    public final List<Integer> getGeneralVideoAdListCopy() {
        List<Integer> videoAdList = new ArrayList<>();
        if (adList == null) {
            return videoAdList;
        }
        for (Integer adType : adList) {
            switch (adType) {
                case 3:
                case 4:
                case 6:
                case 36:
                case 110:
                case 118:
                case 120:
                case 1237:
                case 1242:
                case 1245:
                    videoAdList.add(adType);
                    break;
            }
        }
        Log.i("LogWatchVideo", "generalVideoAdList videoAdList = " + Arrays.toString(videoAdList.toArray()));
        return videoAdList;
    }


    /**
     * Returns null for types with no registered class or outside both switch groups;
     * buildAdConfigurations skips those nulls. Each group sends its type to either the video
     * builder or the interstitial builder.
     */
    public AdConfig2 getAdInstanceConfig(int adType) {
        if (!AdClassRegistry.hasAdClass(adType)) {
            Log.i("LogWatchVideo", "getAdInstanceConfigurationByType no support adType = " + adType);
            return null;
        }
        Log.i("LogWatchVideo", "getAdInstanceConfigurationByType adType = " + adType);
        switch (adType) {
            case 6:
            case 36:
            case 118:
            case 120:
                return buildVideoConfig(adType);
            case 1:
            case 28:
            case 111:
            case 130:
            case 1231:
            case 1241:
            case 1246:
                return buildInterstitialConfig(adType);
            case 3:
            case 4:
            case 110:
                return buildVideoConfig(adType);

            case 1237:
            case 1242:
            case 1245:
                return buildVideoConfig(adType);

            case 1236:
            case 1238:
            case 1239:
                return buildInterstitialConfig(adType);
            default:
                return null;
        }
    }

    /**
     * -1 means the controller does not exist yet. hasCachedVideo treats it as "none" because it
     * only tests for greater than zero.
     */
    public int getCachedVideoCount() {
        if (adController == null) {
            return -1;
        }
        return adController.getCachedCount(EnumAdType.AD_TYPE_VIDEO);
    }

    public int getLoadedVideoCount() {
        if (adController == null) {
            return -1;
        }
        return adController.getLoadedCount(EnumAdType.AD_TYPE_VIDEO);
    }

    /**
     * Passes playback events from the shared controller to the listener. The listener is
     * null-checked on every event because setListener may be called at any time. onAdEnded maps to
     * onAdComplete, onAdPlaySucceeded to onAdShowing, and onAdPlayStart is only logged.
     */
    public AdPlayListener playListener = new AdPlayListener() {

        @Override
        public void onAdClosed(AdConfig2 config) {
            Log.i("LogWatchVideo", "onAdClosed_adProviderType=" + config.adProviderType);
            Log.i("LogWatchVideo", "onAdClosed hasAvailable = " + hasCachedVideo());
            if (listener != null) {
                listener.onAdClosed(config);
            }
        }

        @Override
        public void onAdPlayError(ErrorMsg2 errorMsg) {
            Log.i("LogWatchVideo", "onAdPlayError_" + errorMsg.toString());
            if (listener != null) {
                listener.onAdPlayError(errorMsg.getAdType());
            }
        }

        @Override
        public void onAdPlayStart(AdConfig2 config) {
            Log.i("LogWatchVideo", "onAdPlayStart_adProviderType=" + config.adProviderType);
        }

        @Override
        public void onAdEnded(AdConfig2 config) {
            Log.i("LogWatchVideo", "onAdEnded_adProviderType=" + config.adProviderType);
            if (listener != null) {
                listener.onAdComplete(config);
            }
        }

        @Override
        public void onAdPlaySucceeded(AdConfig2 config) {
            Log.i("LogWatchVideo", "onAdPlaySucceeded_adProviderType=" + config.adProviderType);
            if (listener != null) {
                listener.onAdShowing(config);
            }
        }
    };

    /**
     * Before init, context is null and the limit stays Integer.MAX_VALUE. Afterwards the limit is
     * read through activityRef, so the activity must still be alive.
     */
    public VideoListLimitData getVideoListLimitData() {
        int videoPlayNums = Integer.MAX_VALUE;
        if (context != null) {
            videoPlayNums = VideoInterstitialConfig.getInstance().getTotalPlayLimit(activityRef.get().getApplicationContext());
        }
        return new VideoListLimitData(videoPlayNums, getStrategyName());
    }

    /**
     * The activity reference, place id and lists are stored before any config is built, because
     * the builders read them. The first call creates the controller and starts loading with both
     * listeners. Later calls only push updated configs and keep the existing listeners and load.
     */
    public void init(Activity activityArg, int placeIdArg) {
        AppTool.attachActivity(activityArg);
        activityRef = new WeakReference<>(activityArg);
        placeId = placeIdArg;

        List<Integer> adListArg = VideoInterstitialConfig.getInstance().getVideoAdList(placeIdArg);
        List<Integer> interstitialAdListArg = VideoInterstitialConfig.getInstance().getInterstitialAdList(placeIdArg);
        adList = adListArg;
        interstitialAdList = interstitialAdListArg;
        if (adController == null) {
            // context is assigned before getVideoListLimitData runs, so the limit is read from
            // config instead of falling back to Integer.MAX_VALUE.
            context = activityArg.getApplicationContext();
            adController = new PlaybackController(activityArg.getApplicationContext(), "LogWatchVideo");
            Log.i("LogWatchVideo", "init___videoListLimitData=" + getVideoListLimitData().toString());
            adController.setVideoListLimitData(getVideoListLimitData());
            adController.loadAds(context, buildAdConfigurations(adList, interstitialAdList), loadListener, playListener);
        } else {
            updateAdConfigurations();
            Log.w("LogWatchVideo", "init has already inited");
        }

        // Both lists must be non-null here, because toArray is called on them directly.
        Log.i("LogWatchVideo", "init adList = " + Arrays.toString(adListArg.toArray())  + " interstitialAdList = " + Arrays.toString(interstitialAdListArg.toArray()));
    }

    /**
     * Passes load events from the shared controller to the listener, with a null check on each
     * call.
     */
    public AdLoadListener loadListener = new AdLoadListener() {
        @Override
        public void onAdLoadSucceeded(AdConfig2 config) {
            Log.i("LogWatchVideo", "onAdLoadSucceeded_adProviderType=" + config.adProviderType);
            if (listener != null) {
                listener.onAdCached(config);
            }
        }

        @Override
        public void onAdLoadError(ErrorMsg2 errorMsg) {
            Log.i("LogWatchVideo", "onAdLoadError=" + errorMsg.toString());
            if (listener != null) {
                listener.onAdLoadError(errorMsg.getAdType());
            }
        }

        @Override
        public void onAdLoadStart(AdConfig2 config) {
            Log.i("LogWatchVideo", "onAdLoadStart_adProviderType=" + config.adProviderType);
            if (listener != null) {
                listener.onAdStartLoading(config);
            }
        }
    };

    /**
     * Walks adList in order and builds one config per supported type. Type 98 is replaced by the
     * filtered interstitial list. Example: adList [3, 98], interstitial [28, 34, 1] and blacklist
     * [34] give configs for 3 and then 1. emptyAdConfig ends true only when no config was
     * produced, and adList must not be null.
     */
    public List<AdConfig2> buildAdConfigurations(List<Integer> adList, List<Integer> interstitialAdList) {
        Log.i("LogWatchVideo", "initAdConfigurations");
        List<AdConfig2> configurations = new ArrayList<>();
        emptyAdConfig = true;
        for (Integer adType : adList) {
            // type 98 expands into the interstitial list, minus the filtered providers
            if (adType == 98) {
                List<Integer> newAdType = filterBlackList(interstitialAdList, filterAdProviderTypes);
                for (Integer interstitialAdType : newAdType) {
                    AdConfig2 configuration = getAdInstanceConfig(interstitialAdType);
                    if (configuration != null) {
                        configurations.add(configuration);
                        emptyAdConfig = false;
                    }
                }
            } else {
                AdConfig2 configuration = getAdInstanceConfig(adType);
                if (configuration != null) {
                    configurations.add(configuration);
                    emptyAdConfig = false;
                }
            }
        }
        return configurations;
    }

    // maps related provider types onto one type so the blacklist matches them together
    public static int normalizeAdType(int adType) {
        switch (adType) {
            case 28:
            case 34:
                return 28;
            case 3:
            case 22:
            case 33:
                return 3;
        }
        return adType;
    }

    /**
     * Always returns a new list. With an empty blacklist it is a plain copy; otherwise it holds
     * each original entry whose normalized type matches no blacklisted one, keeping order and
     * duplicates. Blacklist [34] against [28, 1] gives [1], since 34 and 28 both normalize to 28.
     */
    public static List<Integer> filterBlackList(List<Integer> originalAdList, List<Integer> filterAdList) {
        List<Integer> resultAdList = new ArrayList<>();
        List<Integer> originalAdListCopy = new ArrayList<>(originalAdList);
        if (filterAdList.size() > 0) {
            for (Integer orginalAdProviderType : originalAdList) {
                boolean inList = false;
                for (Integer adProviderType : filterAdList) {
                    if (normalizeAdType(adProviderType) == normalizeAdType(orginalAdProviderType)) {
                        inList = true;
                        break;
                    }
                }
                if (!inList) {
                    resultAdList.add(orginalAdProviderType);
                }
            }
        } else {
            resultAdList = originalAdListCopy;
        }
        Log.i("LogWatchVideo", "filterAdListWithBlackList originalAdList = " + Arrays.toString(originalAdList.toArray()) + "  blackAdList = " + Arrays.toString(filterAdList.toArray()) + "  resultAdList = " + Arrays.toString(resultAdList.toArray()));
        return resultAdList;
    }

    /**
     * Compares the cached video count with the number of video-type entries. For example, 2 cached
     * against the list [3, 6, 36] gives 2 >= 3, which is false. The count is read before the cache
     * manager is refreshed.
     */
    public boolean isCacheEnough() {
        if (adController == null) {
            return false;
        }
        int cacheNums = getCachedVideoCount();
        adController.getCacheManager().refresh();
        List<Integer> generalVideoAdList = getGeneralVideoAdListCopy();
        int adIntanceNums = generalVideoAdList.size();
        Log.i("LogWatchVideo", "cacheNums:" + cacheNums + " adIntanceNums:" + adIntanceNums);
        return cacheNums >= adIntanceNums;
    }

    public boolean hasCachedVideo() {
        if (getLoadedVideoCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the stored activity so that rebuilt configs use the activity passed in here. The
     * video list is taken after resetConfigIfNeeded, so it reflects the freshly read adList. The
     * controller is asked to play one cached ad first.
     */
    public void loadAndPlay(Activity activity) {
        if (adController == null) {
            return;
        }
        Log.i("LogWatchVideo", "loadAndPlay generalVideoAdList() = " + getGeneralVideoAdListCopy());
        activityRef = new WeakReference<>(activity);
        resetConfigIfNeeded();
        List<Integer> videoIdss = getGeneralVideoAdListCopy();
        adController.playCached(1, new AdConfigManagerCallback() {
            @Override
            public void onPlayEnd(AdLoadPlayData startEvent) {
                // nothing cached was played: load and play instead
                if (startEvent.getCount() == 0) {
                    Log.i("LogWatchVideo", "loadAndPlay onAdsPlayEnd playCachedVideo failed , try to load and playCachedVideo");
                    // The fallback loads and plays from a fresh copy of the video list. Only when
                    // this also plays nothing is onAdAllFailed sent.
                    adController.loadAndPlay(1, new AdConfigManagerCallback() {
                        @Override
                        public void onPlayEnd(AdLoadPlayData startEvent) {
                            Log.i("LogWatchVideo", "loadAndPlay onAdsPlayEnd playCachedVideo count = " + startEvent.getCount());

                            if (startEvent.getCount() == 0) {
                                if (listener != null) {
                                    listener.onAdAllFailed();
                                }
                            }
                        }
                    }, getGeneralVideoAdList(WatchVideoManager.this));
                }
            }
        }, videoIdss);
    }

    /**
     * Like loadAndPlay, but it plays only from cache and has no fallback; both callbacks just log.
     */
    public void playCachedVideo(int adType) {
        Log.i("LogWatchVideo", "playCachedVideo");
        if (adController == null) {
            return;
        }
        resetConfigIfNeeded();
        List<Integer> videoIdss = getGeneralVideoAdListCopy();
        // move the previously played type to the end of the list
        if (adType != 0) {
            for (int i = videoIdss.size() - 1; i >= 0; --i) {
                if (videoIdss.get(i) == adType) {
                    videoIdss.remove(i);
                    videoIdss.add(adType);
                    Log.i("LogWatchVideo", "playCachedVideo adType " + adType + " is played before, so move it to the end of list");
                    Log.i("LogWatchVideo", "playCachedVideo changed videoAdList = " + Arrays.toString(videoIdss.toArray()));
                    break;
                }
            }
        }
        adController.playCached(1, new AdConfigManagerCallback() {
            @Override
            public void onLoadEnd(AdLoadPlayData startEvent) {
                Log.i("LogWatchVideo", "onAdsLoadEnd");
            }

            @Override
            public void onPlayEnd(AdLoadPlayData startEvent) {
                Log.i("LogWatchVideo", "onAdsPlayEnd");
            }
        }, videoIdss);
    }

    /**
     * Uses its own local controller, not the shared field, so the shared cache and listeners are
     * untouched. The listener parameter is called without a null check and must be non-null. Load
     * or play errors become onAdAllFailed, while close and show also log analytics events. play()
     * is called right after loadAds is registered.
     */
    public void playRelative(final int adTypeArg, final VideoAdListener listener) {
        Log.i("LogWatchVideo", "playRelative adType = " + adTypeArg);
        Activity activity = activityRef.get();
        if (activity == null) {
            Log.e("LogWatchVideo", "playRelative adtivity is null");
            return;
        }
        PlaybackController adController = new PlaybackController(activity.getApplicationContext(), "LogWatchVideo");
        Log.i("LogWatchVideo", "playRelative___videoListLimitData=" + getVideoListLimitData().toString());
        adController.setVideoListLimitData(getVideoListLimitData());
        List<Integer> adTypeList = new ArrayList<>();
        adTypeList.add(adTypeArg);
        // buildAdConfigurations also overwrites the shared emptyAdConfig field. A 98 argument
        // still expands into the filtered interstitial list.
        adController.loadAds(activity.getApplicationContext(), buildAdConfigurations(adTypeList, interstitialAdList), new LoadListenerAdapter() {
            @Override
            public void onAdLoadError(ErrorMsg2 errorMsg) {
                super.onAdLoadError(errorMsg);
                Log.i("LogWatchVideo", "playRelative onAdLoadError");
                listener.onAdAllFailed();
            }

            @Override
            public void onAdLoadSucceeded(AdConfig2 config) {
                super.onAdLoadSucceeded(config);
                Log.i("LogWatchVideo", "playRelative onAdLoadSucceeded");
            }
        }, new PlayListenerAdapter() {

            @Override
            public void onAdClosed(AdConfig2 config) {
                Log.i("LogWatchVideo", "playRelative onAdClosed");
                listener.onAdClosed(config);
                Analytics.logEvent("videoCategory", "close", Analytics.buildEventData(config.adProviderType, getPlaceId(WatchVideoManager.this), config.adType));


            }

            @Override
            public void onAdPlayError(ErrorMsg2 errorMsg) {
                Log.i("LogWatchVideo", "playRelative onAdPlayError");
                listener.onAdAllFailed();

            }

            @Override
            public void onAdPlayStart(AdConfig2 config) {
                Log.i("LogWatchVideo", "playRelative onAdPlayStart");
            }

            @Override
            public void onAdEnded(AdConfig2 config) {
                Log.i("LogWatchVideo", "playRelative onAdEnded");

            }

            @Override
            public void onAdPlaySucceeded(AdConfig2 config) {
                Log.i("LogWatchVideo", "playRelative onAdPlaySucceeded");
                listener.onAdShowing(config);
                Analytics.logEvent("videoCategory", "show_success", Analytics.buildEventData(config.adProviderType, getPlaceId(WatchVideoManager.this), config.adType));
            }
        });
        adController.play();
    }

    /**
     * Clears only the shared controller's cache and does nothing before init.
     */
    public void clearCache() {
        if (adController == null) {
            return;
        }
        adController.clearCache();
    }


    /**
     * Takes effect for the next event the shared listeners forward; null silences forwarding.
     */
    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Rereads both lists for the stored place id and replaces the controller's configs. It sets
     * the load timeout to 2 seconds for this and every later build. adController must be non-null,
     * which every caller checks first.
     */
    public final void resetConfigIfNeeded() {
        Log.i("LogWatchVideo", "resetConfigIfNeeded");
        List<Integer> adListArg = VideoInterstitialConfig.getInstance().getVideoAdList(placeId);
        List<Integer> interstitialAdListArg = VideoInterstitialConfig.getInstance().getInterstitialAdList(placeId);
        this.adList = adListArg;
        this.interstitialAdList = interstitialAdListArg;
        loadTimeoutSeconds = 2;
        List<AdConfig2> adConfigurations = buildAdConfigurations(adListArg, interstitialAdListArg);
        adController.updateConfigs(adConfigurations);
    }

    /**
     * Passed into VideoListLimitData together with the total play limit.
     */
    public String getStrategyName() {
        return "WatchVideoStrategy";
    }

    /**
     * The static accessors below read instance state for the anonymous callbacks, which pass
     * WatchVideoManager.this.
     */
    public static int getPlaceId(WatchVideoManager manager) {
        return manager.placeId;
    }

    public static VideoAdListener getListener(WatchVideoManager manager) {
        return manager.listener;
    }

    /**
     * Returns a new filtered copy as a raw List, which the fallback load in loadAndPlay receives.
     */
    public static List getGeneralVideoAdList(WatchVideoManager manager) {
        return manager.getGeneralVideoAdListCopy();
    }

    public static PlaybackController getAdController(WatchVideoManager manager) {
        return manager.adController;
    }
}
