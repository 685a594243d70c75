/*
 * Decides, from the remote native VPN config, whether a native ad of a given type may be
 * requested, clicked or shown, and grants the reward for watching one. registerNativeAdListener
 * hands these checks to the NativeAdManager singleton, which calls them back per ad type.
 * scheduleNativeReward counts the day's showings for a type, then after a delay calls
 * onNativeAdRewarded, which sends a reward command through rewardNativeAd. The two log helpers
 * send analytics events carrying the ad type, the placement and a reward flag.
 */
package app.ad.nativead;

import android.app.Activity;

import com.dt.client.android.analytics.events.DTEvent;

import analytics.tracker.EventTracker;

import app.ads.adlist.convert.AdListConverter;
import app.consent.ZalviDexManager;
import app.device3.AppContext;
import app.handler.TpClient;
import app.prefs.SkyInfoPrefs;
import app.session.AppInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.datatype.DTAdRewardCmd;
import me.elrania.app.im.log.DTLog;
import me.dt.nativeadlibary.listener.NativeAdManagerListener;
import me.dt.nativeadlibary.manager.NativeAdManager;

import zalvidex.Ad.ad.config.IncentiveConfig;
import zalvidex.Ad.ad.config.NativeVpnConfig;
import zalvidex.base.DTActivity;

public class NativeAdHelper {

    /**
     * Only forwards to rewardNativeAd; the delayed task in scheduleNativeReward reaches the reward
     * through here.
     */
    public static void onNativeAdRewarded(int adType) {
        rewardNativeAd(adType);
    }

    /**
     * While hasBlackListedAdType is true, clicks are refused for every type, whatever the config says.
     */
    public static boolean canClickAd(int adType) {
        NativeVpnConfig config = null;
        boolean can = false;
        if (AdListConverter.hasBlackListedAdType()) {
            DTLog.i("nativeVpnConfig", "click in isNativeAdInBlackList ");
            return false;
        } else {
            config = AdConfig.getInstance().getConfig().getNativeVpnConfig();
        }
        // A type is allowed only when its key, the type as a decimal string, maps to 1; when the
        // config, its click map or the key is absent, only type 34 is allowed. For example, {"34":
        // 0} refuses 34, and {"7": 1} allows 7.
        if (config == null || config.getClick() == null || !config.getClick().containsKey(String.valueOf(adType))) {
            can = adType == 34;
        } else {
            can = config.getClick().get(String.valueOf(adType)) == 1;
        }
        DTLog.i("nativeVpnConfig", " adType: " + adType + " can click " + can);
        return can;
    }

    public static boolean canRequestAd(int adType) {
        NativeVpnConfig config = AdConfig.getInstance().getConfig().getNativeVpnConfig();
        boolean can = false;
        // Same rule as canClickAd, applied to the request map without the hasBlackListedAdType check.
        if (config == null || config.getRequest() == null || !config.getRequest().containsKey(String.valueOf(adType))) {
            can = adType == 34;
        } else {
            can = config.getRequest().get(String.valueOf(adType)) == 1;
        }
        DTLog.i("nativeVpnConfig", " adType: " + adType + " can request " + can);
        return can;
    }


    public static boolean canShowAd(int adType) {
        NativeVpnConfig config = AdConfig.getInstance().getConfig().getNativeVpnConfig();
        boolean can = false;
        // Same fallback as the click and request checks, read from the show map.
        if (config == null || config.getShow() == null || !config.getShow().containsKey(String.valueOf(adType))) {
            can = adType == 34;
        } else {
            can = config.getShow().get(String.valueOf(adType)) == 1;
        }
        DTLog.i("nativeVpnConfig", " adType: " + adType + " can show " + can);
        return can;
    }

    public static int getRewardAmount() {
        // Scales the configured incentive reward by 25, so a reward of 4 gives 100; rewardNativeAd
        // itself sends the unscaled reward.
        return 25 * AdConfig.getInstance().getConfig().getIncentiveConfig().getReward();
    }

    public static void rewardNativeAd(int adType) {
        DTLog.i("ToolsForNativeAd", "rewordNativeAd");

        EventTracker.getInstance().logEventSimple("nativeInterstitial", "NativeInterstitialReward", adType + "", 0L);

        DTAdRewardCmd cmd = new DTAdRewardCmd();
        IncentiveConfig config = AdConfig.getInstance().getConfig().getIncentiveConfig();
        DTLog.i("ToolsForNativeAd", "IncentiveConfig: " + config);
        cmd.adType = 1002;
        cmd.amount = config.getReward();
        // The user id supplies the high 64 bits and the current time in milliseconds the low 64
        // bits, so two calls for the same user in the same millisecond produce the same order id.
        UUID uuid = new UUID(Long.valueOf(AppInfo.getInstance().getUserId()), System.currentTimeMillis());
        String orderId = uuid.toString();
        cmd.orderId = orderId;
        cmd.setCommandTag(21);
        TpClient.getInstance().sendAdReward(cmd);
    }

    public static void registerNativeAdListener() {
        // The manager calls these methods per ad type; each one reads the config at call time, so
        // later config changes need no new registration.
        NativeAdManager.getInstance().setNativeAdManagerListener(new NativeAdManagerListener() {
            @Override
            public boolean canRequest(int adType) {
                return canRequestAd(adType);
            }

            @Override
            public boolean canClick(int adType) {
                return canClickAd(adType);
            }

            @Override
            public boolean canShow(int adType) {
                return canShowAd(adType);
            }

            @Override
            public boolean isAppBackGround() {
                return AppContext.isAppBackground();
            }

            @Override
            public boolean isVpnConnected() {
                return ZalviDexManager.getInstance().isVpnAvailable();
            }

            @Override
            public String getVpnCountry() {
                return SkyInfoPrefs.getSelectedCountry(AppContext.getContext());
            }
        });
    }

    public static boolean shouldSkipReward(int adType, int adPlacement) {
        // Always returns false, whatever the type and placement.
        return false;
    }

    public static void logCancelEvent(int category, int type, boolean showInfo){
        Map<String, String> info = new HashMap<>();
        // category is logged as adType, type as adPlacement, and showInfo as 1 or 0.
        info.put("adType","" + category);
        info.put("adPlacement", "" + type);
        info.put("hasReward ", showInfo ? "1" : "0");
        DTEvent.event("NativeAdClickRewardGA", "onCancel", null, 0L,info);
    }

    public static void logShowEvent(int category, int type, boolean showInfo){
        Map<String, String> info = new HashMap<>();
        info.put("adType","" + category);
        info.put("adPlacement", "" + type);
        info.put("hasReward ", showInfo ? "1" : "0");
        DTEvent.event("NativeAdClickRewardGA", "onShow", null, 0L,info);
    }

    public static void scheduleNativeReward(final int adType) {
        int times = SkyInfoPrefs.getTimesShowNativeInterstitialDay(adType);
        final int realTimes = times + 1;
        DTLog.i("ToolsForNativeAd", "today has reward " + realTimes + " adType = " + adType);
        // The count is stored before the delay, so a showing counts for the day even when the
        // reward is later withheld.
        SkyInfoPrefs.setTimesShowNativeInterstitialDay(adType, realTimes);
        // delay in milliseconds before the reward is granted
        long stat = 3000;
        AppContext.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 3 s the reward is given if the app is in the background, or if no activity
                // is current or it is not a DTActivity; while a DTActivity is in front, only a log
                // line is written and no reward is sent.
                if (AppContext.isAppBackground()) {
                    NativeAdHelper.onNativeAdRewarded(adType);
                } else {
                    Activity activity = AppContext.getCurrentActivity();
                    if (activity != null && activity instanceof DTActivity) {
                        DTLog.i("ToolsForNativeAd", "rewardNativeAd failed. The user sees the AD for at least "
                                + stat / 1000 + " seconds");
                    } else {
                        NativeAdHelper.onNativeAdRewarded(adType);
                    }
                }
            }
        }, stat);
    }
}
