/*
 * Extends AdManagerBase with this strategy's play caps and a snapshot of loaded counts. The public
 * methods only forward to the base class's initialize, loadAllAds, resetConfigurations and play
 * chains. The overridden hooks keep per-key and total play counts and turn them into the load and
 * play caps. Those counts live in this class alone and are never reset here, so the caps outlast
 * clearCache and config updates. CacheManager keeps a loaded count per category that changes only
 * when refreshed.
 */
package ad.playback;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.callback.AdConfigManagerCallback;
import ad.config.AdConfig2;
import ad.core.base.listener.AdLoadListener;
import ad.core.base.listener.AdPlayListener;
import ad.core.lib.instance.base.service.AdInstanceService;
import ad.core.sdk.model.config.AdInfo;
import ad.playback.data.VideoListLimitData;
import me.elrania.baseadlibrary.ad.data.EnumAdStatus;
import me.elrania.baseadlibrary.ad.data.EnumAdType;

/**
 * The playback manager of a strategy: one service per config, load and play chains of
 * AdManagerBase, and the play caps (per instance from its config, in total from the strategy's
 * VideoListLimitData).
 */
public class PlaybackController extends AdManagerBase {
    private final String logTag;
    private final CacheManager cacheManager = new CacheManager();
    /**
     * Plays per instance key; only onAdPlayFinished writes it, and nothing here clears it.
     */
    private final Map<AdInfo, Integer> playTimes = new HashMap<>();
    /**
     * Plays of all instances together, checked against videoListLimitData.totalPlayLimit.
     */
    private int totalPlayTimes;
    /**
     * Null means no total cap, so only the per-instance caps apply.
     */
    private VideoListLimitData videoListLimitData;

    public PlaybackController(Context context, String logTag) {
        // Keeps the application context, so the manager does not hold the Activity it was given;
        // context must not be null.
        this.appContext = context.getApplicationContext();
        this.logTag = logTag;
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

    public void setVideoListLimitData(VideoListLimitData videoListLimitData) {
        this.videoListLimitData = videoListLimitData;
    }

    public CacheManager getCacheManager() {
        return cacheManager;
    }

    /**
     * Takes the configs and the listeners once (see initialize).
     */
    public void init(Context context, List<AdConfig2> configs, AdLoadListener loadListener, AdPlayListener playListener) {
        initialize(context, configs, loadListener, playListener);
    }

    /**
     * Takes the configs and the listeners, then loads every instance in config order.
     */
    public void loadAds(Context context, List<AdConfig2> configs, AdLoadListener loadListener, AdPlayListener playListener) {
        initialize(context, configs, loadListener, playListener);
        // The load limit equals however many configs initialize just took in, with no provider
        // filter and no callback.
        loadAllAds(adConfigs.size(), null, null);
    }

    public void loadAds(int limitLoadNumber, List<Integer> adProviderTypes, AdConfigManagerCallback callback) {
        loadAllAds(limitLoadNumber, adProviderTypes, callback);
    }

    public void updateConfigs(List<AdConfig2> configs) {
        resetConfigurations(configs);
    }

    public void resetConfigs(List<AdConfig2> configs) {
        resetConfigurations(configs);
    }

    /**
     * Plays loaded ads of the given providers, up to limitPlayNumber.
     */
    public void playCached(int limitPlayNumber, AdConfigManagerCallback callback, List<Integer> adProviderTypes) {
        playAllAds(limitPlayNumber, callback, adProviderTypes);
    }

    /**
     * Loads in config order and plays the first ad that loads, up to limitPlayNumber; only the
     * given providers are played.
     */
    public void loadAndPlay(int limitPlayNumber, AdConfigManagerCallback callback, List<Integer> adProviderTypes) {
        loadOneAndPlayOne(limitPlayNumber, callback, adProviderTypes);
    }

    public void playAds(int limitPlayNumber, AdConfigManagerCallback callback) {
        loadOneAndPlayOne(limitPlayNumber, callback);
    }

    /**
     * Loads and plays one ad.
     */
    public void play() {
        loadOneAndPlayOneWithLimit(1);
    }

    /**
     * Drops the loaded ads: the instances are made anew from the same configs.
     */
    public void clearCache() {
        // Passes a new list holding the current configs, so whatever resetConfigurations does to
        // adConfigs cannot alter the list it reads.
        resetConfigurations(new ArrayList<>(adConfigs));
        // Recounts after the reset, so the snapshot reflects the new instances rather than the
        // dropped ones.
        cacheManager.refresh();
    }

    /**
     * Loaded instances of the category whose provider is in the list (all when the list is empty).
     */
    public int countAds(EnumAdType type, List<Integer> adProviderTypes) {
        int count = 0;
        for (AdInstanceService service : loadPlayData.getServiceMap().values()) {
            AdConfig2 config = service.getAdConfig();
            // Only load-ready instances of the category count. With providers [9], a ready
            // provider-9 instance counts and a ready provider-4 one does not; a null or empty list
            // lets both count.
            if (config.type == type && service.getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY
                    && (adProviderTypes == null || adProviderTypes.isEmpty() || adProviderTypes.contains(config.adProviderType))) {
                count++;
            }
        }
        return count;
    }

    public int getLoadedCount(EnumAdType type) {
        return countAds(type, null);
    }

    /**
     * The loaded count as of the last cache refresh.
     */
    public int getCachedCount(EnumAdType type) {
        return cacheManager.getCount(type);
    }

    @Override
    public void onAdPlayFinished(AdInstanceService service) {
        // Keys by getKeyData, so two configs with the same provider type and placement share one
        // count. After two plays of key (9, "9_top") the map holds 2 and the total has grown by 2.
        AdInfo key = service.getKeyData();
        Integer times = playTimes.get(key);
        playTimes.put(key, times == null ? 1 : times + 1);
        totalPlayTimes++;
    }

    /**
     * An instance past its play cap is not loaded either.
     */
    @Override
    public boolean isLoadLimitExceeded(AdInstanceService adInstanceService) {
        return isPlayLimitExceeded(adInstanceService);
    }

    @Override
    public boolean isPlayLimitExceeded(AdInstanceService adInstanceService) {
        // The total cap is checked first and applies to every instance alike; with totalPlayLimit
        // 5, the fifth recorded play blocks all further loads and plays.
        if (videoListLimitData != null && totalPlayTimes >= videoListLimitData.totalPlayLimit) {
            Log.i(getLogTag(), "total play limit reached " + videoListLimitData);
            return true;
        }
        AdConfig2 config = adInstanceService.getAdConfig();
        Integer times = playTimes.get(adInstanceService.getKeyData());
        int played = times == null ? 0 : times;
        int limit;
        // A videoConfig's limitPlayTimes wins over both limit fields; without one, the smaller
        // limit applies. For example, limits 3 and 2 with 2 plays recorded give 2 >= 2, so the
        // instance is capped. A limit of 0 caps an instance before its first play.
        if (config.videoConfig != null) {
            limit = config.videoConfig.limitPlayTimes;
        } else {
            limit = Math.min(config.providerAdLimit, config.placementAdLimit);
        }
        return played >= limit;
    }

    /**
     * Counts the loaded instances per category when asked to.
     */
    public class CacheManager {
        /**
         * The counts stay as of the last refresh until refresh is called again.
         */
        private final Map<EnumAdType, Integer> counts = new HashMap<>();

        /**
         * Clears first and then stores getLoadedCount for every EnumAdType value, so each category
         * reflects the service map at this moment.
         */
        public void refresh() {
            counts.clear();
            for (EnumAdType type : EnumAdType.values()) {
                counts.put(type, getLoadedCount(type));
            }
        }

        public int getCount(EnumAdType type) {
            // Returns 0 for a category never counted, e.g. before the first refresh.
            Integer count = counts.get(type);
            return count == null ? 0 : count;
        }
    }
}
