/*
 * Carries every setting of one ad instance as public fields, filled through the nested Builder and
 * read by other classes. AdInstanceService.bind copies the provider type, key, load timeout, user
 * id, activity and placement into the instance's own AdConfig. AdServiceFactory instantiates
 * adClass, and PlaybackController reads the play caps. The Builder writes into a single config
 * object and build only adds the key, so everything must be set before build is called.
 */
package ad.config;

import android.app.Activity;

import java.util.Map;

import ad.core.base.BaseAd;
import ad.core.base.listener.AdLoadListener;
import ad.core.base.listener.AdPlayListener;
import media.player.video.config.model.VideoAdConfig;
import me.elrania.baseadlibrary.ad.data.EnumAdType;

/**
 * Settings of one ad instance as the strategies build them: provider type, placement, limits and
 * the ad class that serves it. The playback manager keeps one service per config.
 */
public class AdConfig2 {
    /**
     * Copied into the instance's AdConfig by AdInstanceService.bind.
     */
    public Activity activity;
    /** Provider type, e.g. 36 AppLovin rewarded, 1239 AppLovin interstitial. */
    public int adProviderType;
    /** The type the builder's caller passed to setAdType (a position for interstitials). */
    public int adType;
    /**
     * The category PlaybackController.countAds filters on, compared by identity as enum constants
     * are.
     */
    public EnumAdType type;
    /** The provider's app id for the type (VideoInterstitialConfig.getAdPlacementId). */
    public String adId;
    /** The ad unit / zone of the type at the position (VideoInterstitialConfig.getPlacementId). */
    public String placement;
    /** Second half of the instance key next to adProviderType. */
    public String adKey;
    public String userId;
    public int placeId;
    /**
     * Becomes the instance's AdConfig.timeout in bind, widened from int to long.
     */
    public int loadTimeout;
    public long timeout;
    public int playTimeout;
    public int maxRetry;
    public int delayMillis;
    /**
     * With no videoConfig, PlaybackController caps plays per instance key at the smaller of the
     * two limits, e.g. provider 3 and placement 2 give 2. Both start at Integer.MAX_VALUE, so
     * there is no cap unless one is set.
     */
    public int providerAdLimit = Integer.MAX_VALUE;
    public int placementAdLimit = Integer.MAX_VALUE;
    public boolean videoPreferCC;
    public boolean vpnConnected;
    public boolean screenAdEnabled;
    public boolean cacheEnabled;
    public boolean autoClose;
    public boolean rewardable;
    /**
     * Starts true, unlike the other flags, which default to false.
     */
    public boolean validConfig = true;
    public boolean useCache;
    public boolean reloadSelfOnClose;
    public boolean preloadNextOnClose;
    public boolean reloadSelfOnLoadError;
    public long preloadWaitTime;
    /**
     * The builder stores the given map itself, so later changes to that map show here.
     */
    public Map<String, Object> extras;
    /**
     * When set, its limitPlayTimes replaces both limit fields as the per-instance play cap.
     */
    public VideoAdConfig videoConfig;
    /**
     * Created through its no-argument constructor by AdServiceFactory; null means no service is
     * made for this config.
     */
    public Class<? extends BaseAd> adClass;
    public AdLoadListener loadListener;
    public AdPlayListener playListener;

    /**
     * Returns the stored map, not a copy.
     */
    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * Lists only the identifying fields; limits, flags and listeners are left out.
     */
    @Override
    public String toString() {
        return "AdConfig2{adProviderType=" + adProviderType + ", adType=" + adType + ", type=" + type
                + ", adId=" + adId + ", placement=" + placement + "}";
    }

    /**
     * Two naming sets for the same settings, as the interstitial and the video strategies use
     * them. setAdType sets the provider type too; setAdTypeId, called after it, overrides that.
     */
    public static class Builder {
        /**
         * Every setter writes into this one object and build returns it. Calling build twice
         * yields the same instance, and a setter called after build changes a config already
         * handed out.
         */
        private final AdConfig2 config = new AdConfig2();

        public Builder setContext(Activity activity) {
            config.activity = activity;
            return this;
        }

        public Builder setActivity(Activity activity) {
            return setContext(activity);
        }

        public Builder setAdPlacementId(String adPlacementId) {
            config.adId = adPlacementId;
            return this;
        }

        public Builder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            config.placement = placementId;
            return this;
        }

        public Builder setPlaceId(int placeId) {
            config.placeId = placeId;
            return this;
        }

        public Builder setVideoPreferCC(boolean videoPreferCC) {
            config.videoPreferCC = videoPreferCC;
            return this;
        }

        public Builder setVpnConnected(boolean vpnConnected) {
            config.vpnConnected = vpnConnected;
            return this;
        }

        public Builder setScreenAdEnabled(boolean screenAdEnabled) {
            config.screenAdEnabled = screenAdEnabled;
            return this;
        }

        /**
         * Writes both fields. For example, setAdType(4) gives adType 4 and adProviderType 4, and a
         * later setAdTypeId(9) leaves adType 4 with provider 9. A setAdTypeId called before
         * setAdType would be overwritten.
         */
        public Builder setAdType(int adType) {
            config.adType = adType;
            config.adProviderType = adType;
            return this;
        }

        public Builder setAdTypeId(int adProviderType) {
            config.adProviderType = adProviderType;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            config.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            config.delayMillis = delayMillis;
            return this;
        }

        public Builder setLoadTimeout(int loadTimeout) {
            config.loadTimeout = loadTimeout;
            return this;
        }

        public Builder setMaxRetry(int maxRetry) {
            config.maxRetry = maxRetry;
            return this;
        }

        public Builder setTimeout(long timeout) {
            config.timeout = timeout;
            return this;
        }

        public Builder setPlayTimeout(int playTimeout) {
            config.playTimeout = playTimeout;
            return this;
        }

        public Builder setExtras(Map<String, Object> extras) {
            config.extras = extras;
            return this;
        }

        public Builder setAutoClose(boolean autoClose) {
            config.autoClose = autoClose;
            return this;
        }

        public Builder setRewardable(boolean rewardable) {
            config.rewardable = rewardable;
            return this;
        }

        public Builder setValidConfig(boolean validConfig) {
            config.validConfig = validConfig;
            return this;
        }

        public Builder setUseCache(boolean useCache) {
            config.useCache = useCache;
            return this;
        }

        public Builder setAdClass(Class adClass) {
            config.adClass = adClass;
            return this;
        }

        /**
         * Each alias pair (setProviderLimit/setProviderAdLimit, setLimit/setPlacementAdLimit)
         * writes the same field, so the last call of either wins.
         */
        public Builder setProviderLimit(int limit) {
            config.providerAdLimit = limit;
            return this;
        }

        public Builder setProviderAdLimit(int limit) {
            return setProviderLimit(limit);
        }

        public Builder setLimit(int limit) {
            config.placementAdLimit = limit;
            return this;
        }

        public Builder setPlacementAdLimit(int limit) {
            return setLimit(limit);
        }

        public Builder setAdCategory(EnumAdType type) {
            config.type = type;
            return this;
        }

        public Builder setEnumAdType(EnumAdType type) {
            return setAdCategory(type);
        }

        public Builder setVideoConfig(VideoAdConfig videoConfig) {
            config.videoConfig = videoConfig;
            return this;
        }

        /**
         * The instance key is the provider type with the placement, so one provider may serve
         * several placements.
         */
        public AdConfig2 build() {
            // Reads adProviderType after all setters have run, so the final provider wins. For
            // example, provider 9 with placement "top" gives "9_top", and an unset placement gives
            // "9_null" from string concatenation. Calling build again recomputes the key.
            config.adKey = config.adProviderType + "_" + config.placement;
            return config;
        }
    }
}
