/*
 * Runs one process-wide manager over the WatchVideoManager video ads. On first use it builds a map
 * from ad position to ordered lists of video ad provider types, with defaults, and hands it to
 * VideoInterstitialConfig. registerListener installs a listener on WatchVideoManager that logs,
 * sends analytics and forwards each callback to the caller's listener. When a closed ad has a
 * paired type, it plays that paired ad instead of reporting the close. The close time and provider
 * type it records decide which type playCachedVideo passes on within the next minute.
 */
package app.ad.video;

import android.app.Activity;
import android.text.TextUtils;

import ad.interstitial.VideoAdListener;
import ad.interstitial.VideoAdListenerAdapter;
import ad.interstitial.VideoInterstitialConfig;
import ad.interstitial.WatchVideoManager;
import ad.config.AdConfig2;
import analytics.Analytics;

import app.ads.AdTypeUtils;
import app.ads.adlist.convert.AdListConverter;
import app.device2.AdReportStore;
import app.event.VideoAdLoadedEvent;

import analytics.tracker.AdLabels;
import analytics.tracker.EventTracker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.log.DTLog;

import zalvidex.bean.entity.UnitTypeList;

public class VideoAdManager {

    /**
     * Receives forwarded callbacks; replaced by each registerListener call and null until the
     * first.
     */
    private ForcedVideoListener listener;
    /**
     * Cleared by loadAndPlay and playCachedVideo and printed when a video is cached.
     */
    private boolean hasCachedVideoTip;
    /**
     * Provider type and time of the last closed ad, set in onAdClosed; -1 and 0 until an ad
     * closes.
     */
    private int lastAdType = -1;
    private long lastPlayTime = 0L;

    public static VideoAdManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Private, so the only instance is the one SingletonHolder creates; the ad-list map is built
     * once here.
     */
    private VideoAdManager() {
        configureAdTypes();
    }

    private void configureAdTypes() {
        try {
            // Key is the ad position, value the ordered list of video provider types for it.
            Map<Integer, List<Integer>> adList = new HashMap<>();

            UnitTypeList unitTypeList = AdTypeUtils.getUnitTypeList();
            if (unitTypeList != null) {
                List<UnitTypeList.UnitTypeListBean> list = unitTypeList.getUnitTypeList();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        UnitTypeList.UnitTypeListBean unitTypeListBean = list.get(i);
                        if (unitTypeListBean != null) {
                            String adlist = unitTypeListBean.getVideoTypeAdList();

                            // Entries with an empty or null list are skipped, so that position
                            // gets no entry unless it is 17, which gets the default below.
                            if (!TextUtils.isEmpty(adlist)) {
                                // For example, "118, 110" gives [118, 110]. A non-numeric entry
                                // is passed over.
                                List<Integer> listPairs = AdConfig.parseIntList(adlist);

                                // Reached when no entry is a number, or for strings made only of
                                // commas, such as ",", which split into an empty array.
                                if (listPairs.size() == 0) {
                                    listPairs.add(118);
                                    listPairs.add(110);
                                    listPairs.add(327);
                                    listPairs.add(120);
                                    listPairs.add(36);
                                }
                                // A later entry with the same position replaces an earlier one.
                                adList.put(Integer.valueOf(unitTypeListBean.getAdPosition()), listPairs);
                            }
                        }
                    }
                }
            }
            // Position 17 always gets a list: the configured one if present, otherwise this
            // default.
            if (!adList.containsKey(17)) {
                List<Integer> adlist = new ArrayList<>();
                adlist.add(118);
                adlist.add(110);
                adlist.add(327);
                adlist.add(4);
                adlist.add(36);

                adList.put(17, adlist);
            }

            VideoInterstitialConfig.getInstance().setVideoAdListMap(adList);

        } catch (Exception e) {
            // Any exception skips setVideoAdListMap, so VideoInterstitialConfig gets no map from
            // this call.
            e.printStackTrace();
        }
    }

    public boolean isVideoReady() {
        // Reports WatchVideoManager's cache state as a whole, not a check for one type.
        return WatchVideoManager.getInstance().hasCachedVideo();
    }

    public void showVideoAd(Activity activity, int adType) {
        // Hands the activity and type to WatchVideoManager's init; no play call is made here.
        WatchVideoManager.getInstance().init(activity, adType);

    }

    private boolean hasCachedAdOfType(int adType) {
        // True when VideoInterstitialConfig has a paired type for this one; its lookup returns -1
        // when none is set.
        return VideoInterstitialConfig.getInstance().getVideoAdPairValue(adType) != -1;
    }

    public void loadAndPlay(Activity activity) {
        DTLog.i("LogWatchVideoForce", "loadAndPlay");
        if (hasCachedVideoTip) {
            hasCachedVideoTip = false;
        }

        // The filter is set before loading so the blacklisted types from AdConfig are in place for
        // this load.
        int[] blackArray = AdConfig.getInstance().getBlackAdTypes();
        WatchVideoManager.getInstance().setFilterAdProviderTypes(AdListConverter.toIntegerList(blackArray));

        WatchVideoManager.getInstance().loadAndPlay(activity);
    }

    public void playCachedVideo() {
        if (hasCachedVideoTip) {
            hasCachedVideoTip = false;
        }

        long now = System.currentTimeMillis();
        long pastTime = now - lastPlayTime;
        long seconds = pastTime / 1000;
        // Within 60 s of the last close the last provider type is passed on, otherwise -1. For
        // example, a close 45 s ago passes lastAdType; before any close lastPlayTime is 0, so the
        // gap is huge and -1 is passed.
        if (seconds < 60) {
            DTLog.i("LogWatchVideoForce", "playCachedVideo time ：" + seconds + " small 1 minute no play same ad:" + lastAdType);
            WatchVideoManager.getInstance().playCachedVideo(lastAdType);
        } else {
            DTLog.i("LogWatchVideoForce", "playCachedVideo time ：" + seconds + " then 1 minute can play same ad:" + lastAdType);
            WatchVideoManager.getInstance().playCachedVideo(-1);
        }

    }

    public void preloadVideoAd() {
        try {
            // Only clears the cache when WatchVideoManager reports it is not enough; nothing is
            // loaded here.
            if (!WatchVideoManager.getInstance().isCacheEnough()) {
                WatchVideoManager.getInstance().clearCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void registerListener(ForcedVideoListener listener) {
        this.listener = listener;

        // Each call installs a new listener on WatchVideoManager and stores the new caller
        // listener.
        WatchVideoManager.getInstance().setListener(new VideoAdListener() {
            @Override
            public void onAdClosed(final AdConfig2 adInfo) {
                if (adInfo != null) {
                    DTLog.i("LogWatchVideoForce", "onAdClosed adProviderType = " + adInfo.toString());
                    // Recorded for playCachedVideo's one-minute rule.
                    lastAdType = adInfo.adProviderType;
                    lastPlayTime = System.currentTimeMillis();
                }

                // The last watch time is stored even when adInfo is null.
                AdReportStore.saveShowWatchAdLastTime(System.currentTimeMillis());
                if (adInfo != null) {
                    Analytics.sendEvent("videoCategory", "close", Analytics.buildLabel(adInfo.adProviderType, "" + adInfo.adId));
                }
                // When a paired type exists, the paired ad is played and the caller's listener
                // gets no onAdClosed for this ad; otherwise the close is forwarded.
                if (adInfo != null && hasCachedAdOfType(adInfo.adProviderType)) {
                    DTLog.i("LogWatchVideoForce", "can relative adProviderType = " + adInfo.adProviderType);

                    final int adType = VideoInterstitialConfig.getInstance().getVideoAdPairValue(adInfo.adProviderType);
                    EventTracker.getInstance().logEvent("watchvideo", "watchvideo_play_relative", AdLabels.buildGaLabel(adType, 17), 0L);
                    // The paired ad's callbacks only log events labelled with the paired type and
                    // position 17, plus the suffix relative; nothing reaches the caller's
                    // listener.
                    WatchVideoManager.getInstance().playRelative(adType, new VideoAdListenerAdapter() {
                        @Override
                        public void onAdClosed(AdConfig2 adInfo) {
                            DTLog.i("LogWatchVideoForce", "onAdClosed adProviderType = " + adInfo.adProviderType);
                            EventTracker.getInstance().logEvent("watchvideo", "watchvideo_ad_close", AdLabels.buildGaLabel(adType, 17) + "relative", 0L);
                        }

                        @Override
                        public void onAdAllFailed() {
                            DTLog.i("LogWatchVideoForce", "onAdAllFailed");
                            EventTracker.getInstance().logEvent("watchvideo", "watchvideo_ad_load_failed", AdLabels.buildGaLabel(adType, 17) + "relative", 0L);
                        }

                        @Override
                        public void onAdShowing(AdConfig2 adInfo) {
                            DTLog.i("LogWatchVideoForce", "onAdShowing adProviderType = " + adInfo.adProviderType);
                            EventTracker.getInstance().logEvent("watchvideo", "watchvideo_ad_show_success", AdLabels.buildGaLabel(adType, 17) + "relative", 0L);
                        }
                    });

                    DTLog.i("LogWatchVideoForce", "onAdClosed_adProviderType=" + adInfo.adProviderType + " isRelative");
                } else {
                    if (VideoAdManager.this.listener != null) {
                        VideoAdManager.this.listener.onAdClosed(adInfo);
                    }
                }
            }

            @Override
            public void onAdAllFailed() {
                DTLog.i("LogWatchVideoForce", "onAdAllFailed");
                if (VideoAdManager.this.listener != null) {
                    VideoAdManager.this.listener.onAdAllFailed();
                }
            }

            @Override
            public void onAdStartLoading(final AdConfig2 adInfo) {
                if (adInfo != null) {
                    DTLog.i("LogWatchVideoForce", "onAdStartLoading " + adInfo.toString());
                }
                if (VideoAdManager.this.listener != null) {
                    VideoAdManager.this.listener.onAdStartLoading(adInfo);
                }
            }

            @Override
            public void onAdPlayError(final AdConfig2 adInfo) {
                if (adInfo != null) {
                    DTLog.i("LogWatchVideoForce", "onAdPlayError " + adInfo.toString());
                }
                if (VideoAdManager.this.listener != null) {
                    VideoAdManager.this.listener.onAdPlayError(adInfo);
                }
            }

            @Override
            public void onAdLoadError(final AdConfig2 adInfo) {
                if (adInfo != null) {
                    DTLog.i("LogWatchVideoForce", "onAdLoadError " + adInfo.toString());
                }
                if (VideoAdManager.this.listener != null) {
                    VideoAdManager.this.listener.onAdLoadError(adInfo);
                }
            }

            @Override
            public void onAdCached(final AdConfig2 adInfo) {
                if (VideoAdManager.this.listener != null) {
                    VideoAdManager.this.listener.onAdCached(adInfo);
                }

                // Posted on the default EventBus after forwarding, whether or not a video is
                // ready.
                EventBus.getDefault().post(new VideoAdLoadedEvent());

                // isVideoReady checks the whole cache, so this branch does not depend on the type
                // just cached.
                if (isVideoReady()) {
                    DTLog.d("LogWatchVideoForce", "onAdLoadSucceeded is cached video");
                    logVideoAdCached(adInfo.adProviderType);
                } else {
                    DTLog.d("LogWatchVideoForce", "onAdLoadSucceeded is not cached video");
                }
            }

            @Override
            public void onAdShowing(final AdConfig2 adInfo) {
                if (adInfo != null) {
                    DTLog.i("LogWatchVideoForce", "onAdShowing " + adInfo.toString());
                }
                if (VideoAdManager.this.listener != null) {
                    VideoAdManager.this.listener.onAdShowing(adInfo);
                }
                if (adInfo != null) {
                    Analytics.sendEvent("videoCategory", "show_success", Analytics.buildLabel(adInfo.adProviderType, "" + adInfo.adId));
                }
            }

            @Override
            public void onAdComplete(final AdConfig2 adInfo) {
                if (adInfo != null) {
                    DTLog.i("LogWatchVideoForce", "onAdComplete " + adInfo.toString());
                }
                if (VideoAdManager.this.listener != null) {
                    VideoAdManager.this.listener.onAdComplete(adInfo);
                }
            }

        });

    }

    /**
     * Only logs; it does not change hasCachedVideoTip.
     */
    private void logVideoAdCached(int adType) {
        DTLog.i("LogWatchVideoForce", "handleVideoAdCached ad type = " + adType + ", hasCachedVideoTip = " + hasCachedVideoTip);
    }

    /**
     * The instance is created when getInstance first loads this class, and the JVM runs class
     * initialisation once, even with concurrent callers.
     */
    private static final class SingletonHolder {
        public static VideoAdManager instance = new VideoAdManager();
    }
}
