/*
 * Keeps the app's ad settings, per-ad-type counters and timestamps in one process-wide object,
 * persisted in a private SharedPreferences file named "AdConfig". The first getInstance call
 * builds it: the constructor loads most fields from that file, registers the per-day limit from
 * the separate "sp_mediabrix" file with AdCountLimitManager under type 17, and forwards the list
 * and limit settings to VideoInterstitialConfig. Callers change public fields or setters, then
 * must call saveToPreferences (or save) for the values to survive a restart, and reportAdConfig
 * (or onAdListUpdated) for VideoInterstitialConfig to see them. Helper parsers turn comma lists
 * and "type-count" pairs into collections, and the black list check folds related type numbers
 * before it compares them.
 */
package me.elrania.app.im.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import app.ad.config.CommonConfig;
import app.ad.config.NativeAdConfig;
import ad.testconfig.AdIdList;
import ad.testconfig.TestAdConfig;
import app.device2.ActivityUtil;
import app.device2.AdReportStore;
import app.device2.DateUtil;
import app.device2.PreferenceUtil;
import analytics.tracker.EventTracker;
import app.device3.AppContext;

import ad.interstitial.VideoInterstitialConfig;

import org.apache.commons.lang3.StringUtils;

import app.info.SkyAppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.elrania.app.im.ad.configs.AdCountLimitManager;
import me.elrania.app.im.ad.configs.NativeAdList;
import me.elrania.app.im.datatype.BOOL;
import me.elrania.app.im.datatype.DTOfferWallInfoType;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.mvp.test.nativeadlist.NativeAdListMockDataManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Callers read and write the public fields directly without locking; parseIntList is the only
 * synchronized member, and the holder's class initialisation is the only other guard against
 * concurrent access.
 */
public class AdConfig {
    public int appVersionCode;
    /**
     * Null means not yet loaded: getBlackAdTypes fills it from AdReportStore on first use. It is
     * not stored in the "AdConfig" preferences, so clearPreferences leaves the saved list in
     * place.
     */
    public int blackAdTypes[];
    public int videoPlayDailyTotalCounts;

    public long videoPlayLastTime;
    public long videoMPOfferRewardMaxTime;
    public long videoFBOfferRewardMaxTime;
    public long videoAMOfferRewardMaxTime;
    public long videoBDOfferRewardMaxTime;
    public long videoFlurryOfferRewardMaxTime;

    // 1 once the reward video credit limit has been reached, 0 otherwise; the state is persisted
    public int maxLimit = 0;
    public long flurryNativeCloseTime;
    public long msgList4thFlurryNativeCloseTime;
    /**
     * Set to the current time on every change of maxLimit between 0 and 1, and on load when the
     * stored value is 0. The first run therefore starts this clock at load time instead of at the
     * epoch.
     */
    public long yumeCreditTime = 0;
    public long lastMediabrixCreditTime = 0;
    /**
     * These cached-time fields are set only by loadFromPreferences, with 0 when the key is absent.
     * Callers assign them directly and must save afterwards; the getters and the PlayedTime
     * aliases below only read them.
     */
    public long adcolonyCachedTime = 0;
    public long superonicCachedTime = 0;
    public long flurryCachedTime = 0;
    public long tapjoyCachedTime = 0;
    public long lastSocialTheaterAdTime = 0;
    public long admobCachedTime = 0;
    public long applovinCachedTime = 0;
    public long yumeCachedTime = 0;
    public long appnextVideoCachedTime = 0;

    public int tapjoyInterstitialPlayedCount = 0;
    public int admobInterstitialPlayedCount = 0;
    public int fbNativeInterstitialPlayedCount = 0;
    public int admobNativeInterstitialPlayedCount = 0;
    public long tapjoyInterstitialPlayedTime = 0;
    public long admobInterstitialPlayedTime = 0;
    public long fbNativeInterstitialPlayedTime = 0;
    public long admobNativeInterstitialPlayedTime = 0;

    public int kiipAdRewardCount = 0;
    public long kiipAdRewardTime = 0;
    /**
     * Defaults to 3 when nothing is stored. Any entry for type 9 in videoLimit overwrites it
     * through applyVideoLimits.
     */
    public int kiipAdCountLimit = 0;
    public long kiipAdFirstRewardTime = 0;

    public int tremorAdRewardCount = 0;
    public long tremorAdRewardTime = 0;

    public int gdtAdRewardCount = 0;
    public long gdtAdRewardTime = 0;

    public int flurryVideoCount = 0;
    public long flurryVideoShowTime = 0;
    /**
     * The video count limit fields load as -1 when absent, except the two that default to 30.
     * applyVideoLimits refreshes only those whose type has a case in setAdTypeCount.
     * hyprmxVideoCountLimit and yumeVideoCountLimit have no case there, so they change only
     * through loading or direct assignment.
     */
    public int flurryVideoCountLimit = 0;
    public long flurryVideoFirstShowTime = 0;

    public int hyprmxVideoCount = 0;
    public long hyprmxVideoShowTime = 0;
    public int hyprmxVideoCountLimit = 0;
    public long hyprmxVideoFirstShowTime = 0;

    public int adcolonyVideoCount = 0;
    public long adcolonyVideoShowTime = 0;
    public int adcolonyVideoCountLimit = 0;
    public long adcolonyVideoFirstShowTime = 0;

    public int supersonicVideoCount = 0;
    public long supersonicVideoShowTime = 0;
    public int supersonicVideoCountLimit = 0;
    public long supersonicVideoFirstShowTime = 0;

    public int flurryNativeVideoAdRewardCount = 0;
    public long flurryNativeVideoAdRewardTime = 0;
    public int flurryNativeVideoAdCountLimit = 0;
    public long flurryNativeVideoAdFirstRewardTime = 0;

    public int appLovinVideoCount = 0;
    public int appLovinVideoLimitCount = 0;
    public long appLovinVideoTime = 0;
    public long appLovinVideoFirstShowTime = 0;

    public int appnextVideoCount = 0;
    public long appnextVideoShowTime = 0;
    public int appnextVideoCountLimit = 0;
    public long appnextVideoFirstShowTime = 0;

    public int yumeVideoCount = 0;
    public int yumeVideoCountLimit = 0;
    public long yumeVideoShowTime = 0;
    public long yumeVideoFirstShowTime = 0;

    /**
     * Both the initializer and the load default are 10, so the value is the same whether or not
     * the file has ever been loaded.
     */
    public int nonincentiveAdRefreshPeriod = 10;
    public String videoList;
    public String videoListEx;
    /**
     * Raw "type-count" pair string such as "3-5,45-2". applyVideoLimits parses it into the
     * per-type limit fields, and reportAdConfig passes it unparsed to VideoInterstitialConfig.
     */
    public String videoLimit;
    public String interstitialList;
    public String offerWallWeightList;
    public String feelingLuckyList;
    public String dailyCheckInList;
    public String freeCallPolicyList;
    public String assistantList;
    public int videoLimitPeriod;
    /**
     * When the key is missing, loading gives the string "6", not null. The same holds for
     * dingCreditOfferwallList.
     */
    public String vpnOfferwallList;
    public String dingCreditOfferwallList;

    // kiip code
    public String kiipJs = "";
    public String kiipDismissKeyword = "";
    /**
     * Saved under key "kurb" and defaults to BOOL.FALSE when absent.
     */
    public int kiipRedeemButtonUsed = BOOL.FALSE;

    public String adConfigString;
    public String dingCreditAdConfig;

    //native ad controller
    public String nativeAdConfigString;
    public String commonConfigString;
    /**
     * Rebuilt by every setCommonConfig call, and built lazily by getCommonConfig if still null, so
     * after the first access it is never null.
     */
    public CommonConfig commonConfigObject = null;
    /**
     * Stays null until the first setNativeAdConfig, which loadFromPreferences performs. Later
     * calls re-parse into this same object and do not replace it.
     */
    public NativeAdConfig nativeAdConfigObject;

    public boolean isCall2Times = false;

    /**
     * Both the initializer and the load default are -1. The value is persisted together with the
     * time of its last refresh.
     */
    public int userAdRatioValue = -1;
    public long lastUserAdRatioValueRefreshTime = 0L;

    public int kiipMomentIndex = 0;
    /**
     * saveToPreferences skips this key when the list is empty. Clearing it in memory therefore
     * leaves the previously stored list to come back on the next load.
     */
    public String kiipMomentList = "";

    public String appWallProviders = "";
    /**
     * Filled only by setAppWallProviderList. Loading restores appWallProviders but does not
     * rebuild this list from it.
     */
    public ArrayList<String> appWallProviderList = new ArrayList<>();

    /**
     * The JVM creates the instance when this holder class is first initialised, which happens on
     * the first getInstance call. Initialisation runs once, even when several threads call
     * getInstance at the same time.
     */
    public static final class InstanceHolder {
        public static final AdConfig instance = new AdConfig();
        public static AdConfig getInstance() {
            return instance;
        }
    }

    public static AdConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Only two transitions stamp yumeCreditTime: 0 to 1, which also logs a
     * "reward_yume_ad_reach_max" event, and 1 to 0. Setting the same value again, or any other
     * number, stores it without a stamp or an event. Example: maxLimit 0, value 1 gives a stamp
     * and an event; a second call with 1 does neither. Nothing is persisted until
     * saveToPreferences runs.
     */
    public void setRewardCreditsState(int value) {
        if (maxLimit == 0 && value == 1) {
            DTLog.i("AdConfig", "setMaxRewardCreditsReached max credits reached");
            yumeCreditTime = System.currentTimeMillis();
            EventTracker.getInstance().logEvent("get_credits", "reward_yume_ad_reach_max", null, 0L);
        } else if (maxLimit == 1 && value == 0) {
            DTLog.i("AdConfig", "setMaxRewardCreditsReached can play yume video again");
            yumeCreditTime = System.currentTimeMillis();
        }

        maxLimit = value;
    }

    /**
     * Writes to the separate "sp_mediabrix" preference file, not the "AdConfig" file, so neither
     * clearPreferences nor saveToPreferences affects it.
     */
    public void setMediabrixLimitCountPerDay(int count) {
        PreferenceUtil.putPreference(AppContext.getContext().getApplicationContext(), "sp_mediabrix", "mediabrix_limit_count_per_day", count);
    }

    /**
     * Reads the stored per-day count, using -1000 as the marker for a missing value. Any negative
     * result, whether missing or stored negative, becomes 3. For example, a stored value of 5
     * returns 5, and no stored value returns 3.
     */
    public final int getMediabrixLimitCountPerDay() {
        int result =  (int) PreferenceUtil.getPreference(AppContext.getContext().getApplicationContext(), "sp_mediabrix", "mediabrix_limit_count_per_day", -1000);
        if (result < 0) {
            result = 3;
        }

        return result;
    }

    public static boolean isNullOrEmpty(String s) {
        return (s == null || s.isEmpty());
    }

    /**
     * Splits on commas, trims each token and keeps the ones that parse as integers, with
     * duplicates kept in order. Example: "1, 2,x,,3" gives [1, 2, 3]. Null or "" gives a new empty
     * list, never null.
     */
    public static synchronized ArrayList<Integer> parseIntList(String s) {
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        if (isNullOrEmpty(s)) {
            return arrayList;
        }
        String[] array = s.split(",");
        for (int i = 0; i < array.length; i++) {
            try {
                int number = Integer.parseInt(array[i].trim());
                arrayList.add(number);
            } catch (NumberFormatException nfe) {

            }
        }
        return arrayList;
    }

    /**
     * Each comma-separated token must split on "-" into exactly two integers, and a later
     * duplicate key replaces an earlier one. Example: "3-5,4-10,bad,6-x,3-7" gives {3=7, 4=10},
     * because "bad" has one part and "6-x" fails parsing. Null or "" gives an empty map.
     */
    public HashMap<Integer, Integer> parseIntPairMap(String s) {
        HashMap<Integer, Integer> map =
                new HashMap();
        if (isNullOrEmpty(s)) {
            return map;
        }
        String[] array = s.split(",");
        for (int i = 0; i < array.length; i++) {
            // A minus sign in a number adds an extra part: "3--1" splits into three parts and
            // "-1-5" into three as well. Entries with negative numbers are therefore dropped here.
            String[] pair = array[i].split("-");
            if (pair.length != 2) {
                continue;
            }
            try {
                int key = Integer.parseInt(pair[0].trim());
                int value = Integer.parseInt(pair[1].trim());
                map.put(key, value);
            } catch (NumberFormatException nfe) {
                DTLog.i("AdConfig", "NumberFormatException ...");
            }
        }
        return map;
    }

    // Folds related ad types onto one type for the black list comparison
    public static int mapAdType(int adType) {
        // Example: mapAdType(34) returns 28, mapAdType(22) and mapAdType(33) return 3, and
        // mapAdType(119) returns 9. A type not listed, such as 4, is returned unchanged.
        if (adType == 28 || adType == 34) {
            return 28;
        }

        if (adType == 3 || adType == 22 || adType == 33) {
            return 3;
        }

        if (adType == 9 || adType == 119) {
            return 9;
        }
        return adType;
    }

    /**
     * Both the queried type and each listed type pass through mapAdType, so listing one member of
     * a folded group blocks the whole group.
     */
    public boolean isAdInBlackList(int adType) {
        // While the app-wide ad switch is on, every type counts as blocked and the list is not
        // read.
        if (SkyAppInfo.getInstance().isAdSwitchOn()) {
            DTLog.d("AdConfig", "isAdInBlackList isAdSwitchOn is true return");
            return true;
        }
        int[] blackAdTypesArray = getBlackAdTypes();
        if (blackAdTypesArray == null || blackAdTypesArray.length == 0) {
            DTLog.d("AdConfig", "isAdInBlackList blackAdTypes is empty");
            return false;
        }

        boolean isIn = false;
        int mappedType = mapAdType(adType);
        // Example: the list is [22] and the query is 33. mapAdType(33) is 3 and mapAdType(22) is
        // 3, so the result is true. A query of 4 finds no match and returns false. The list may be
        // the test-mode list from getBlackAdTypes.
        for (int i = 0; i < blackAdTypesArray.length; i++) {
            if (mappedType == mapAdType(blackAdTypesArray[i])) {
                isIn = true;
                break;
            }
        }
        DTLog.d("AdConfig", "isAdInBlackList adType = " + adType + " isIn = " + isIn);
        return isIn;
    }



    /**
     * Type numbers without a case here are ignored without a log beyond the first line. No folding
     * through mapAdType happens, so 22 does not set the limit that 3 sets. Only the in-memory
     * field changes.
     */
    public void setAdTypeCount(int adtype, int cnt) {
        DTLog.i("AdConfig", "Ad type is " + adtype + " times is " + cnt);
        switch (adtype) {
            case 3:
                flurryVideoCountLimit = cnt;
                break;
            case 4:
                adcolonyVideoCountLimit = cnt;
                break;
            case 6:
                supersonicVideoCountLimit = cnt;
                break;
            case 9:
                kiipAdCountLimit = cnt;
                break;
            case 33:
                flurryNativeVideoAdCountLimit = cnt;
                break;
            case 36:
                appLovinVideoLimitCount = cnt;
                break;
            case 45:
                appnextVideoCountLimit = cnt;
                break;
        }
    }

    /**
     * Example: videoLimit "3-5,45-2" sets flurryVideoCountLimit to 5 and appnextVideoCountLimit to
     * 2. A pair for type 22 reaches setAdTypeCount and is ignored. Each type writes its own field,
     * so the unordered HashMap iteration does not affect the result. A null or empty videoLimit
     * leaves every limit as it was.
     */
    public void applyVideoLimits() {
        HashMap<Integer, Integer> videoCountLimits = parseIntPairMap(videoLimit);
        if (videoCountLimits.isEmpty()) {
            return;
        }

        Set<Map.Entry<Integer, Integer>> set = videoCountLimits.entrySet();
        for (Map.Entry<Integer, Integer> entry : set) {
            try {
                int cnt = Integer.parseInt(entry.getValue().toString());
                int type = Integer.parseInt(entry.getKey().toString());
                // ignore negative numbers
                if (cnt > -1) {
                    setAdTypeCount(type, cnt);
                }
            } catch (NumberFormatException nfe) {
                continue;
            }
        }
    }

    /**
     * Pushes the current lists, limits and user id, together with the interstitial, VPN and
     * position settings from the common config, into the VideoInterstitialConfig singleton in a
     * fixed order. An exception from any call stops the remaining calls and does not reach the
     * caller.
     */
    public void reportAdConfig() {
        try {
            VideoInterstitialConfig.getInstance().setVideoAdList(videoListEx);
            VideoInterstitialConfig.getInstance().setVideoCountLimits(videoLimit);
            VideoInterstitialConfig.getInstance().setVideoLimitPeriod(videoLimitPeriod);
            VideoInterstitialConfig.getInstance().setInterstitialAdList(interstitialList);
            VideoInterstitialConfig.getInstance().setUserId(SkyAppInfo.getInstance().getAdCallback().getAdUserId());
            // getCommonConfig creates the config object if it is still null, so the calls below do
            // not meet a null config.
            VideoInterstitialConfig.getInstance().setScreenAdConfigs(getCommonConfig().getInterstitialAdList());
            VideoInterstitialConfig.getInstance().setInterstitialAdPlacements(getCommonConfig().getInterstitialAdPlacement());
            VideoInterstitialConfig.getInstance().setInterstitialAdLimits(getCommonConfig().getInterstitialAdLimit());
            VideoInterstitialConfig.getInstance().setVideoVpnCountLimits(getCommonConfig().getVideoLimitVPN());
            VideoInterstitialConfig.getInstance().setVpnVideoTotalLimit(getCommonConfig().getTotalLimitVPN());
            VideoInterstitialConfig.getInstance().setVideoPreferCC(getCommonConfig().isVideoPreferCC());
            VideoInterstitialConfig.getInstance().setTotalLimit(getCommonConfig().getTotalLimit());
            VideoInterstitialConfig.getInstance().setAdPositionList(getCommonConfig().getAdPositionList());
            VideoInterstitialConfig.getInstance().setAdPositionLists(NativeAdListMockDataManager.getInstance().getAdPositionLists());
            VideoInterstitialConfig.getInstance().setUnusedVideoFlag(NativeAdListMockDataManager.getInstance().getUnusedVideoFlag());
        } catch (Exception e) {
        }
    }

    /**
     * If the application context is not yet set when the holder first creates the instance, every
     * field keeps its initializer value. Nothing reloads it later unless loadFromPreferences is
     * called. getInstance therefore needs AppContext to be ready first.
     */
    public AdConfig() {
        if (AppContext.getContext() == null) {
            return;
        }

        loadFromPreferences();

        // Add any new AD config setting above this statements
        AdCountLimitManager.getInstance().setAdCountLimit(17, getMediabrixLimitCountPerDay());
        // Runs after loading so that VideoInterstitialConfig receives the stored lists and limits,
        // not the empty initial ones.
        reportAdConfig();
    }

    /**
     * Each key read here must stay identical, spelling included, to the key written in
     * saveToPreferences. A mismatch silently loads the default after a restart. Calling this again
     * overwrites any unsaved in-memory changes.
     */
    public void loadFromPreferences() {
        if (AppContext.getContext() == null) {
            return;
        }

        final SharedPreferences prefs = AppContext.getContext().getSharedPreferences(
                "AdConfig", Context.MODE_PRIVATE);

        maxLimit = prefs.getInt("maxLimit", 0);
        yumeCreditTime = prefs.getLong("getYuMeCreditTime", 0);
        lastMediabrixCreditTime = prefs.getLong("lastGetMediabrixCreditTime", 0);
        // A stored 0 and a missing key look the same, so both start the clock at the current time.
        if (yumeCreditTime == 0) {
            yumeCreditTime = System.currentTimeMillis();
        }

        tapjoyInterstitialPlayedCount = prefs.getInt("tapjoyInterstitialPlayedCount", 0);
        admobInterstitialPlayedCount = prefs.getInt("admobInterstitialPlayedCount", 0);
        fbNativeInterstitialPlayedCount = prefs.getInt("fbNativeInterstitialPlayedCount", 0);
        admobNativeInterstitialPlayedCount = prefs.getInt("admobNativeInterstitialPlayedCount", 0);

        tapjoyInterstitialPlayedTime = prefs.getLong("tapjoyInterstitialPlayedTime", 0);
        admobInterstitialPlayedTime = prefs.getLong("admobInterstitialPlayedTime", 0);
        fbNativeInterstitialPlayedTime = prefs.getLong("fbNativeInterstitialPlayedTime", 0);
        admobNativeInterstitialPlayedTime = prefs.getLong("admobNativeInterstitialPlayedTime", 0);

        adcolonyCachedTime = prefs.getLong("adcolonyCachedTime", 0);
        flurryCachedTime = prefs.getLong("flurryCachedTime", 0);
        superonicCachedTime = prefs.getLong("superonicCachedTime", 0);
        tapjoyCachedTime = prefs.getLong("tapjoyCachedTime", 0);
        admobCachedTime = prefs.getLong("admobCachedTime", 0);
        applovinCachedTime = prefs.getLong("applovinCachedTime", 0);
        yumeCachedTime = prefs.getLong("yumeCachedTime", 0);
        appnextVideoCachedTime = prefs.getLong("appnextVideoCachedTime", 0);

        kiipAdRewardCount = prefs.getInt("kiipAdRewardCount", 0);
        kiipAdRewardTime = prefs.getLong("kiipAdRewardTime", 0);
        kiipAdFirstRewardTime = prefs.getLong("kiipAdFirstRewardTime", 0);
        kiipAdCountLimit = prefs.getInt("kiipAdCountLimit", 3);

        lastSocialTheaterAdTime = prefs.getLong("lastPlaySocialTheaterAdTime", 0);

        tremorAdRewardCount = prefs.getInt("TremorAdRewardCount", 0);
        tremorAdRewardTime  = prefs.getLong("TremorAdRewardTime", 0);

        gdtAdRewardCount = prefs.getInt("GDTAdRewardCount", 0);
        gdtAdRewardTime  = prefs.getLong("GDTAdRewardTime", 0);

        flurryNativeVideoAdRewardCount = prefs.getInt("FlurryNativeVideoAdRewardCount", 0);
        flurryNativeVideoAdRewardTime = prefs.getLong("FlurryNativeVideoAdRewardTime", 0);
        flurryNativeVideoAdCountLimit = prefs.getInt("FlurryNativeVideoAdCountLimit", 30);
        flurryNativeVideoAdFirstRewardTime = prefs.getLong("FlurryNativeVideoAdFirstRewardTime", 0);

        flurryVideoCount = prefs.getInt("FlurryVideoCount", 0);
        flurryVideoShowTime = prefs.getLong("FlurryVideoShowTime", 0);
        // -1 is the default for these count limits whenever the key was never written.
        flurryVideoCountLimit = prefs.getInt("FlurryVideoCountLimit", -1);
        flurryVideoFirstShowTime = prefs.getLong("FlurryVideoFirstShowTime", 0);

        hyprmxVideoCount = prefs.getInt("HyprmxVideoCount", 0);
        hyprmxVideoShowTime = prefs.getLong("HyprmxVideoShowTime", 0);
        hyprmxVideoCountLimit = prefs.getInt("HyprmxVideoCountLimit", -1);
        hyprmxVideoFirstShowTime = prefs.getLong("HyprmxVideoFirstShowTime", 0);

        appLovinVideoCount = prefs.getInt("AppLovinVideoCount", 0);
        appLovinVideoLimitCount = prefs.getInt("AppLovinVideoLimitCount", 30);
        appLovinVideoTime = prefs.getLong("AppLovinVideoTime", 0);
        appLovinVideoFirstShowTime = prefs.getLong("AppLovinVideoFirstShowTime", 0);

        adcolonyVideoCount = prefs.getInt("AdcolonyVideoCount", 0);
        adcolonyVideoShowTime = prefs.getLong("AdcolonyVideoShowTime", 0);
        adcolonyVideoCountLimit = prefs.getInt("AdcolonyVideoCountLimit", -1);
        adcolonyVideoFirstShowTime = prefs.getLong("AdcolonyVideoFirstShowTime", 0);

        supersonicVideoCount = prefs.getInt("SupersonicVideoCount", 0);
        supersonicVideoShowTime = prefs.getLong("SupersonicVideoShowTime", 0);
        supersonicVideoCountLimit = prefs.getInt("SupersonicVideoCountLimit", -1);
        supersonicVideoFirstShowTime = prefs.getLong("SupersoincVideoFirstShowTime", 0);

        appnextVideoCount = prefs.getInt("AppnextVideoCount", 0);
        appnextVideoShowTime = prefs.getLong("AppnextVideoShowTime", 0);
        appnextVideoCountLimit = prefs.getInt("AppnextVideoCountLimit", -1);
        appnextVideoFirstShowTime = prefs.getLong("AppnextVideoFirstShowTime", 0);

        yumeVideoCount = prefs.getInt("YumeVideoCount", 0);
        yumeVideoCountLimit = prefs.getInt("YumeVideoCountLimit", -1);
        yumeVideoShowTime = prefs.getLong("YumeVideoShowTime", 0);
        yumeVideoFirstShowTime = prefs.getLong("YumeVideoFirstShowTime", 0);

        flurryNativeCloseTime = prefs.getLong("FlurryNativeCloseTime", 0);
        msgList4thFlurryNativeCloseTime = prefs.getLong("MsgList4thFlurryNativeCloseTime", 0);

        videoList = prefs.getString("VideoList", null);
        DTLog.i("AdConfig", "videoList = " + videoList);
        videoListEx = prefs.getString("VideoListEx", null);
        DTLog.i("AdConfig", "videoListEx = " + videoListEx);
        feelingLuckyList = prefs.getString("FeelingLuckyList", null);
        DTLog.i("AdConfig", "feelingLuckyList = " + feelingLuckyList);
        dailyCheckInList = prefs.getString("DailyCheckInList", null);
        DTLog.i("AdConfig", "dailyCheckInList = " + dailyCheckInList);
        freeCallPolicyList = prefs.getString("FreeCallPolicyList", null);
        DTLog.i("AdConfig", "mFreeCallPolicyAdInList = " + freeCallPolicyList);
        assistantList = prefs.getString("AssistantList", null);
        DTLog.i("AdConfig", "assistantList = " + assistantList);
        videoLimit = prefs.getString("VideoLimit", null);
        interstitialList = prefs.getString("InterstitialList", null);
        offerWallWeightList = prefs.getString("OfferWallWeightList", null);
        nonincentiveAdRefreshPeriod = prefs.getInt("NonincentiveAdRefreshPeriod", 10);
        videoLimitPeriod = prefs.getInt("VideoLimitPeriod", 0);

        // The default is the string form of 6, so this field is never null after a load unless a
        // null was stored.
        vpnOfferwallList = prefs.getString("VpnOfferwallList", String.valueOf(6));

        adConfigString = prefs.getString("adConfig", null);

        dingCreditOfferwallList = prefs.getString("DingCreditOfferwallList", String.valueOf(6));
        dingCreditAdConfig = prefs.getString("DingCreditAdConfig", null);

        // When "kj" is missing or empty, kiipJs keeps its current in-memory value, which is "" on
        // the first load.
        String encrypted = prefs.getString("kj", "");
        if (encrypted != null && !"".equals(encrypted)) {
            kiipJs = ActivityUtil.decrypt(encrypted);
            // A null or empty decryption result is kept in kiipJs, and loading continues after the
            // forced update call.
            if (kiipJs == null || "".equals(kiipJs)) {
                DTLog.e("AdConfig", "descrypt failed force to get ad list to update");
                forceAdListUpdate(true);
            }
            DTLog.d("AdConfig", " read kiipJs = " + kiipJs);
        }
        kiipDismissKeyword = prefs.getString("kdismissw", "");
        kiipRedeemButtonUsed = prefs.getInt("kurb", BOOL.FALSE);
        DTLog.d("AdConfig", "read dismissKeyword " + kiipDismissKeyword + " use redeem button = " + kiipRedeemButtonUsed);

        nativeAdConfigString = prefs.getString("nativeAdConfig", "");

        commonConfigString = prefs.getString("commonConfig", "");

        // Rebuilds commonConfigObject from the stored string on every load, replacing any previous
        // object.
        setCommonConfig(commonConfigString);

        userAdRatioValue = prefs.getInt("UserAdRatioValue", -1);
        lastUserAdRatioValueRefreshTime = prefs.getLong("mLastUserAdRatioValueRefreshTime", 0);

        // On a reload the existing native config object is reused and re-parsed.
        setNativeAdConfig(nativeAdConfigString);

        isCall2Times = prefs.getBoolean("isCall2Times", false);

        kiipMomentIndex = prefs.getInt("kiip_moment_index", 0);
        kiipMomentList = prefs.getString("kiip_moment_list", "");

        // Only the raw provider string is restored here; appWallProviderList stays as it was.
        appWallProviders = prefs.getString("appWallProviders", "");

        // Defaults to 1 when nothing has been stored.
        appVersionCode = prefs.getInt("appVersionCode", 1);
        videoPlayDailyTotalCounts = prefs.getInt("videoPlayDailyTotalCounts", 0);
        videoFBOfferRewardMaxTime = prefs.getLong("videoFBOfferRewardMaxTime", 0);
        videoAMOfferRewardMaxTime = prefs.getLong("videoAMOfferRewardMaxTime", 0);
        videoBDOfferRewardMaxTime = prefs.getLong("videoBDOfferRewardMaxTime", 0);
        videoMPOfferRewardMaxTime = prefs.getLong("videoMPOfferRewardMaxTime", 0);
        videoFlurryOfferRewardMaxTime = prefs.getLong("videoFlurryOfferRewardMaxTime", 0);
        videoPlayLastTime = prefs.getLong("videoPlayLastTime", 0);
    }

    /**
     * Only the stored file is wiped; the in-memory fields keep their values. A later
     * saveToPreferences writes them all back.
     */
    public void clearPreferences() {
        if (AppContext.getContext() == null) {
            return;
        }

        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(
                "AdConfig", Context.MODE_PRIVATE);

        Editor editor = prefs.edit();
        editor.clear();
        // commit writes synchronously, so the file is empty once this returns.
        editor.commit();
    }

    /**
     * Writes every persisted field under the keys loadFromPreferences reads. The values in the
     * editor are captured now; apply at the end makes the disk write asynchronous.
     */
    public void saveToPreferences() {
        if (AppContext.getContext() == null) {
            return;
        }

        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(
                "AdConfig", Context.MODE_PRIVATE);

        Editor editor = prefs.edit();
        editor.putInt("maxLimit", maxLimit);
        editor.putLong("getYuMeCreditTime", yumeCreditTime);
        editor.putLong("lastGetMediabrixCreditTime", lastMediabrixCreditTime);

        editor.putInt("tapjoyInterstitialPlayedCount", tapjoyInterstitialPlayedCount);
        editor.putInt("admobInterstitialPlayedCount", admobInterstitialPlayedCount);
        editor.putInt("fbNativeInterstitialPlayedCount", fbNativeInterstitialPlayedCount);
        editor.putInt("admobNativeInterstitialPlayedCount", admobNativeInterstitialPlayedCount);

        editor.putLong("tapjoyInterstitialPlayedTime", tapjoyInterstitialPlayedTime);
        editor.putLong("admobInterstitialPlayedTime", admobInterstitialPlayedTime);
        editor.putLong("fbNativeInterstitialPlayedTime", fbNativeInterstitialPlayedTime);
        editor.putLong("admobNativeInterstitialPlayedTime", admobNativeInterstitialPlayedTime);

        editor.putLong("adcolonyCachedTime", adcolonyCachedTime);
        editor.putLong("flurryCachedTime", flurryCachedTime);
        editor.putLong("superonicCachedTime", superonicCachedTime);
        editor.putLong("tapjoyCachedTime", tapjoyCachedTime);
        editor.putLong("admobCachedTime", admobCachedTime);
        editor.putLong("applovinCachedTime", applovinCachedTime);
        editor.putLong("yumeCachedTime", yumeCachedTime);
        editor.putLong("appnextVideoCachedTime", appnextVideoCachedTime);

        editor.putInt("kiipAdRewardCount", kiipAdRewardCount);
        editor.putLong("kiipAdRewardTime", kiipAdRewardTime);
        editor.putLong("kiipAdFirstRewardTime", kiipAdFirstRewardTime);
        editor.putInt("kiipAdCountLimit", kiipAdCountLimit);

        editor.putLong("lastPlaySocialTheaterAdTime", lastSocialTheaterAdTime);

        editor.putInt("TremorAdRewardCount", tremorAdRewardCount);
        editor.putLong("TremorAdRewardTime", tremorAdRewardTime);

        editor.putInt("GDTAdRewardCount", gdtAdRewardCount);
        editor.putLong("GDTAdRewardTime", gdtAdRewardTime);

        editor.putInt("FlurryNativeVideoAdRewardCount", flurryNativeVideoAdRewardCount);
        editor.putLong("FlurryNativeVideoAdRewardTime", flurryNativeVideoAdRewardTime);
        editor.putInt("FlurryNativeVideoAdCountLimit", flurryNativeVideoAdCountLimit);
        editor.putLong("FlurryNativeVideoAdFirstRewardTime", flurryNativeVideoAdFirstRewardTime);

        editor.putInt("FlurryVideoCount", flurryVideoCount);
        editor.putLong("FlurryVideoShowTime", flurryVideoShowTime);
        editor.putInt("FlurryVideoCountLimit", flurryVideoCountLimit);
        editor.putLong("FlurryVideoFirstShowTime", flurryVideoFirstShowTime);

        editor.putInt("HyprmxVideoCount", hyprmxVideoCount);
        editor.putLong("HyprmxVideoShowTime", hyprmxVideoShowTime);
        editor.putInt("HyprmxVideoCountLimit", hyprmxVideoCountLimit);
        editor.putLong("HyprmxVideoFirstShowTime", hyprmxVideoFirstShowTime);

        editor.putInt("AppLovinVideoCount", appLovinVideoCount);
        editor.putInt("AppLovinVideoLimitCount", appLovinVideoLimitCount);
        editor.putLong("AppLovinVideoTime", appLovinVideoTime);
        editor.putLong("AppLovinVideoFirstShowTime", appLovinVideoFirstShowTime);

        editor.putInt("AdcolonyVideoCount", adcolonyVideoCount);
        editor.putLong("AdcolonyVideoShowTime", adcolonyVideoShowTime);
        editor.putInt("AdcolonyVideoCountLimit", adcolonyVideoCountLimit);
        editor.putLong("AdcolonyVideoFirstShowTime", adcolonyVideoFirstShowTime);

        editor.putInt("SupersonicVideoCount", supersonicVideoCount);
        editor.putLong("SupersonicVideoShowTime", supersonicVideoShowTime);
        editor.putInt("SupersonicVideoCountLimit", supersonicVideoCountLimit);
        editor.putLong("SupersoincVideoFirstShowTime", supersonicVideoFirstShowTime);

        editor.putInt("AppnextVideoCount", appnextVideoCount);
        editor.putLong("AppnextVideoShowTime", appnextVideoShowTime);
        editor.putInt("AppnextVideoCountLimit", appnextVideoCountLimit);
        editor.putLong("AppnextVideoFirstShowTime", appnextVideoFirstShowTime);

        editor.putInt("YumeVideoCount", yumeVideoCount);
        editor.putInt("YumeVideoCountLimit", yumeVideoCountLimit);
        editor.putLong("YumeVideoShowTime", yumeVideoShowTime);
        editor.putLong("YumeVideoFirstShowTime", yumeVideoFirstShowTime);

        editor.putLong("FlurryNativeCloseTime", flurryNativeCloseTime);
        editor.putLong("MsgList4thFlurryNativeCloseTime", msgList4thFlurryNativeCloseTime);

        // Following SharedPreferences rules, putString with a null value removes the key, so a
        // null list loads back as its default.
        editor.putString("VideoListEx", videoListEx);
        editor.putString("VideoList", videoList);
        editor.putString("FeelingLuckyList", feelingLuckyList);
        editor.putString("DailyCheckInList", dailyCheckInList);
        editor.putString("FreeCallPolicyList", freeCallPolicyList);
        editor.putString("AssistantList", assistantList);
        editor.putString("VideoLimit", videoLimit);
        editor.putString("InterstitialList", interstitialList);
        editor.putString("OfferWallWeightList", offerWallWeightList);
        editor.putInt("NonincentiveAdRefreshPeriod", nonincentiveAdRefreshPeriod);
        editor.putInt("VideoLimitPeriod", videoLimitPeriod);

        editor.putString("VpnOfferwallList", vpnOfferwallList);
        editor.putString("DingCreditOfferwallList", dingCreditOfferwallList);

        editor.putString("adConfig", adConfigString);
        editor.putString("DingCreditAdConfig", dingCreditAdConfig);

        // kiipJs is stored only in encrypted form under "kj"; the plain text never goes into the
        // file.
        if (kiipJs != null) {
            String encrypted = ActivityUtil.encrypt(kiipJs);
            DTLog.d("AdConfig", " kiipjs = " + kiipJs + " encrypted = " + encrypted);
            // If encryption returns null, "kj" is not written and the previously stored value
            // remains.
            if (encrypted != null) {
                editor.putString("kj", encrypted);
            }
        }
        DTLog.d("AdConfig", " save kiip dismiss keyword " + kiipDismissKeyword + " used redeem button = " + kiipRedeemButtonUsed);
        if (kiipDismissKeyword != null) {
            editor.putString("kdismissw", kiipDismissKeyword);
        }
        editor.putInt("kurb", kiipRedeemButtonUsed);

        editor.putString("nativeAdConfig", nativeAdConfigString);

        editor.putString("commonConfig", commonConfigString);

        editor.putInt("UserAdRatioValue", userAdRatioValue);
        editor.putLong("mLastUserAdRatioValueRefreshTime", lastUserAdRatioValueRefreshTime);

        editor.putBoolean("isCall2Times", isCall2Times);

        editor.putInt("kiip_moment_index", kiipMomentIndex);
        // An empty moment list is not written, so an earlier stored list survives.
        if (!TextUtils.isEmpty(kiipMomentList)) {
            editor.putString("kiip_moment_list", kiipMomentList);
        }

        if (appWallProviders != null) {
            editor.putString("appWallProviders", appWallProviders);
        }

        editor.putInt("appVersionCode", appVersionCode);
        editor.putInt("videoPlayDailyTotalCounts", videoPlayDailyTotalCounts);
        editor.putLong("videoFBOfferRewardMaxTime", videoFBOfferRewardMaxTime);
        editor.putLong("videoAMOfferRewardMaxTime", videoAMOfferRewardMaxTime);
        editor.putLong("videoBDOfferRewardMaxTime", videoBDOfferRewardMaxTime);
        editor.putLong("videoFlurryOfferRewardMaxTime", videoFlurryOfferRewardMaxTime);
        editor.putLong("videoMPOfferRewardMaxTime", videoMPOfferRewardMaxTime);
        editor.putLong("videoPlayLastTime", videoPlayLastTime);


        // apply returns before the disk write finishes. A later load in the same process still
        // reads the new values from the in-memory preferences.
        editor.apply();
    }

    /**
     * Turns null into "" so that saveToPreferences always has a non-null string to encrypt.
     */
    public void setKiipJs(String value) {
        if (value == null) {
            kiipJs = "";
        } else {
            kiipJs = value;
        }
    }

    public void setKiipDismissKeyword(String keyword) {
        if (keyword == null) {
            kiipDismissKeyword = "";
        } else {
            kiipDismissKeyword = keyword;
        }
    }

    public void setKiipRedeemButtonUsed(int used) {
        kiipRedeemButtonUsed = used;
    }

    public enum VIDEOLISTTYPE {
        DEFAULT,
        WATCH_VIDEO,
        CHECK_IN,
        FELLING_LUCKY,
        SECRETARY,
        CHAT,
        FREE_CALL_POLICY,
        RECENT
    }


    /**
     * Null or an empty list returns null, not "[]". An item whose toJson throws JSONException is
     * left out and its trace is printed. For example, three items where one fails give a
     * two-element array string.
     */
    public String offerWallInfoToJson(ArrayList<DTOfferWallInfoType> offerWallInfoArray) {
        if (offerWallInfoArray == null || offerWallInfoArray.isEmpty()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (DTOfferWallInfoType item : offerWallInfoArray) {
            try {
                jsonArray.put(item.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    public void forceAdListUpdate(boolean isForce) {

    }

    /**
     * Stores the raw string and always builds a new CommonConfig from it. Objects obtained earlier
     * from getCommonConfig are not updated.
     */
    public void setCommonConfig(String commonConfig) {
        DTLog.i("AdConfig", "setCommonConfig  commonConfigString = " + commonConfig);
        this.commonConfigString = commonConfig;
        commonConfigObject = new CommonConfig(commonConfig);
    }

    /**
     * Builds the object from commonConfigString on first use when no object exists yet. Later
     * calls return the same object until setCommonConfig replaces it.
     */
    public CommonConfig getCommonConfig() {
        if (commonConfigObject == null) {
            commonConfigObject = new CommonConfig(commonConfigString);
        }

        return commonConfigObject;
    }

    /**
     * Replaces both the raw string and the list. Example: "27,5" gives ["27", "5"], and null or ""
     * gives ["27"]. Tokens are not trimmed, so "1, 2" gives ["1", " 2"], and an empty token
     * between two commas stays as "".
     */
    public void setAppWallProviderList(String commonConfig) {
        DTLog.i("AdConfig", "setAppWallProviders " + commonConfig);
        this.appWallProviders = commonConfig;
        this.appWallProviderList.clear();

        if (!StringUtils.isEmpty(commonConfig)) {
            String[] appWalls = commonConfig.split(",");
            if (appWalls != null) {
                for (String appWall : appWalls) {
                    this.appWallProviderList.add(appWall);
                }
            } else {
                this.appWallProviderList.add(String.valueOf(27));
            }
        } else {
            this.appWallProviderList.add(String.valueOf(27));
        }
    }

    /**
     * Keeps the raw string, then parses it either into a new NativeAdConfig on the first call or
     * into the existing object. The reference returned by getNativeAdConfig therefore stays the
     * same across updates.
     */
    public void setNativeAdConfig(String nativeAdConfig) {
        nativeAdConfigString = nativeAdConfig;
        if (nativeAdConfigObject == null) {
            nativeAdConfigObject = new NativeAdConfig(nativeAdConfig);
        } else {
            nativeAdConfigObject.parseConfig(nativeAdConfig);
        }
    }

    public String getCommonConfigString() {
        return commonConfigString;
    }

    public long getApplovinCachedTime() {
        return applovinCachedTime;
    }

    public long getAdcolonyCachedTime() {
        return adcolonyCachedTime;
    }

    public long getFlurryCachedTime() {
        return flurryCachedTime;
    }

    public long getSupersonicCachedTime() {
        return superonicCachedTime;
    }

    public long getLastMediabrixCreditTime() {
        return lastMediabrixCreditTime;
    }

    public long getTapjoyCachedTime() {
        return tapjoyCachedTime;
    }

    public NativeAdConfig getNativeAdConfig() {
        return nativeAdConfigObject;
    }

    /**
     * Saves the array in Arrays.toString form, for example "[3, 9]", through AdReportStore. A null
     * array is stored as the text "null".
     */
    public void setBlackAdTypes(int[] blackAdTypes) {
        this.blackAdTypes = blackAdTypes;
        AdReportStore.saveAdBlackList(Arrays.toString(blackAdTypes));
    }

    /**
     * Restores the list from AdReportStore the first time it is needed. In test mode the returned
     * array comes from AdIdList instead, while the stored field keeps the real list.
     */
    public int[] getBlackAdTypes() {
        if (blackAdTypes == null) {
            DTLog.d("AdConfig", "getBlackAdTypes ccc blackAdTypes = null");
            blackAdTypes = AdReportStore.getAdBlackList();
        }
        DTLog.d("AdConfig", "getBlackAdTypes ccc blackAdTypes = " + Arrays.toString(blackAdTypes));

        int[] mockData = blackAdTypes;
        // The test-mode override affects only the returned array; blackAdTypes itself is not
        // replaced.
        if (TestAdConfig.getInstance().loadTestMode()) {
            mockData = AdIdList.getInstance().toIntArray();
        }
        return mockData;
    }

    /**
     * Returns the native ad list of the current common config, creating that config if needed.
     */
    public NativeAdList getNativeAdList() {
        CommonConfig commonConfig = getCommonConfig();
        if (commonConfig != null) {
            return commonConfig.getNativeAdList();
        }

        return null;
    }

    public boolean isVideoListExEmpty() {
        return videoListEx == null || videoListEx.isEmpty();
    }

    /**
     * Returns the common config's isAppOWEnable flag. It reads the singleton, not this instance.
     */
    public boolean isCommonConfigEnabled() {
        CommonConfig config = AdConfig.getInstance().getCommonConfig();
        if (config != null) {
            return config.isAppOWEnable();
        }

        return true;
    }

    /**
     * Returns the raw field without loading from AdReportStore or applying the test override, so
     * it may be null before the first getBlackAdTypes call.
     */
    public int[] getStoredBlackAdTypes() {
        return blackAdTypes;
    }

    public long getAdmobCachedTime() {
        return admobCachedTime;
    }

    /**
     * Stamps the value with DateUtil's current time; it is saved only by the next
     * saveToPreferences.
     */
    public void refreshMPOfferRewardMaxTime() {
        videoMPOfferRewardMaxTime = DateUtil.getCurrentTime();
    }

    // The names under which other parts of the app call the members above.

    public void save() {
        saveToPreferences();
    }

    /**
     * Goes through setRewardCreditsState, so a timestamp and event appear only on a 0/1
     * transition.
     */
    public void updateMaxLimited(int maxLimited) {
        setRewardCreditsState(maxLimited);
    }

    /**
     * The reach-max event is logged only if maxLimit was 0 before this call.
     */
    public void markMaxLimited() {
        setRewardCreditsState(1);
    }

    /**
     * Returns exactly what getBlackAdTypes returns, including the test-mode list.
     */
    public int[] getBlackAdList() {
        return getBlackAdTypes();
    }

    public int[] getFilterAdTypes() {
        return getBlackAdTypes();
    }

    /**
     * The PlayedTime names return the cached-time fields, so a played time and its cached time are
     * always the same value.
     */
    public long getAdcolonyPlayedTime() {
        return getAdcolonyCachedTime();
    }

    public long getApplovinPlayedTime() {
        return getApplovinCachedTime();
    }

    public long getFlurryPlayedTime() {
        return getFlurryCachedTime();
    }

    public long getSupersonicPlayedTime() {
        return getSupersonicCachedTime();
    }

    public long getTapjoyPlayedTime() {
        return getTapjoyCachedTime();
    }

    public long getAdmobPlayedTime() {
        return getAdmobCachedTime();
    }

    public long getMediabrixPlayedTime() {
        return getLastMediabrixCreditTime();
    }

    /**
     * All three of these return the same CommonConfig object as getCommonConfig.
     */
    public CommonConfig getConfig() {
        return getCommonConfig();
    }

    public CommonConfig getAdSceneConfig() {
        return getCommonConfig();
    }

    public CommonConfig getAdStrategy() {
        return getCommonConfig();
    }

    /**
     * A new ad list has been stored: the video and interstitial settings go to the strategies.
     */
    public void onAdListUpdated() {
        // Forwards the current fields only. videoLimit is not parsed into the per-type limit
        // fields here, since that is applyVideoLimits' job.
        reportAdConfig();
    }

    /**
     * The extended video list (videoListEx) is used when the server sent one, else videoList.
     */
    public boolean useVideoListEx() {
        // An empty string counts as absent, the same as null.
        return !isVideoListExEmpty();
    }
}
