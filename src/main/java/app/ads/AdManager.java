/*
 * Decides whether each ad placement may show, and keeps the ad lists the app picks from. Three
 * static gates (connect, disconnect, main enter) and getOpenAdBlockReason run ordered checks:
 * subscription, the remove-ads flag, first-connect flags, server scene config, the blacklist, a
 * per-day show counter that resets when the last show fell on another day, and a gap in minutes
 * since the last show. Server strings feed resetVideoList and the offer-wall weight setters, which
 * rebuild the shared public lists in place. The app-open ad goes through a lazily created
 * AdmobAppOpenAdManager, and interstitials are handed to InterstitialStrategyManager.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.belvono.ad.openad.AdmobAppOpenAdManager;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import de.greenrobot.event.EventBus;

import ad.config.AdConfig2;
import ad.interstitial.InterstitialStrategyManager;
import ad.interstitial.VideoAdListenerAdapter;

import app.ads.adlist.convert.AdListConverter;
import app.callback.AdCallback;
import app.device3.AppContext;
import app.device2.DateUtil;
import app.device2.AdReportStore;
import app.device2.LocalInfo;
import app.handler.TpClient;
import app.info.SkyAppInfo;
import app.prefs.AppPrefs;
import app.prefs.SkyInfoPrefs;
import app.session.AppConfig;
import app.session.AppInfo;
import app.util2.CountryUtils;

import analytics.tracker.AdEventUtil;
import analytics.tracker.EventTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.adinterface.VideoAvailabilityEvent;
import me.elrania.app.im.datatype.DTAdRewardResponse;
import me.elrania.app.im.datatype.DTGetMyBalanceCmd;
import me.elrania.app.im.datatype.DTOfferWallInfoType;
import me.elrania.app.im.log.DTLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zalvidex.bean.entity.AfterDisconnectNativeAdConfig;
import zalvidex.bean.entity.ConnectNativeAdConfig;
import zalvidex.bean.entity.MainEnterAdConfig;
import zalvidex.bean.entity.OpenAppAdConfig;

/**
 * Serves as the AdCallback the ad layer calls for user id, config, login and reward events; one
 * shared instance is reached through getInstance.
 */
public class AdManager implements AdCallback{

    private static final String TAG = "DtAdManager";

    /**
     * Created on first use by loadAppOpenAd or showAppOpenAd with the application context, then
     * reused for every later fetch and show.
     */
    public AdmobAppOpenAdManager admobAppOpenAdManager;

    /**
     * Holds a copy of the last weight list given to resetOfferWallWeightList; it is emptied first
     * on every call.
     */
    public ArrayList<DTOfferWallInfoType> offerWallWeightList = new ArrayList<DTOfferWallInfoType>();

    /**
     * In this class these two flags are only read, by the video availability log line.
     */
    public boolean hasCachedVideoShowed = false;
    public boolean hasCachedVideoTip = false;

    // 控制视频广告展示的权重
    public ArrayList<Integer> videoList = new ArrayList<Integer>();
    public ArrayList<Integer> videoList2 = new ArrayList<Integer>();
    /**
     * Copy of videoList taken at the end of each resetVideoList, so later edits to videoList do
     * not change it.
     */
    public ArrayList<Integer> videoListBackup = new ArrayList<Integer>();
    /**
     * Keys are the video types that come before the last id in a "+" group; key and value are the
     * same type.
     */
    public HashMap<Integer, Integer> plusVideoMap = new HashMap<Integer, Integer>();

    // VPN Tapjoy soffer wall weight
    public ArrayList<DTOfferWallInfoType> tapjoyWeightList = new ArrayList<DTOfferWallInfoType>();

    // VPN 页面弹出钉积分offerwall weight
    public ArrayList<DTOfferWallInfoType> dingCreditWeightList = new ArrayList<DTOfferWallInfoType>();

    /**
     * Registering here lets EventBus deliver VideoAvailabilityEvent to onEventMainThread; by
     * greenrobot EventBus's naming rule, that method runs on the main thread.
     */
    public AdManager() {
        EventBus.getDefault().register(this);
    }

    /**
     * The holder class builds INSTANCE only when it is first touched, so the EventBus registration
     * happens on the first getInstance call.
     */
    public static final class SingletonHolder {
        public static final AdManager INSTANCE = new AdManager();

        public static AdManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static AdManager getInstance() {
        return SingletonHolder.getInstance();
    }

    @Deprecated
    public static boolean isAdEnabledDeprecated() {
        return false;
    }

    /**
     * Checks run in order and the first failing one returns false. In local debug builds, once the
     * subscription, remove-ads and first-connect checks pass, every later check is skipped.
     * Example: adDurationLimit 3 needs 180000 ms since the last interstitial, so a show 100 s ago
     * is refused.
     */
    public static boolean canShowConnectAd() {
        if(SkyAppInfo.getInstance().hasTrafficPlan()){
            DTLog.d(TAG, "canShowConnectAd in sub");
            return false;
        }
        if (AppPrefs.getBoolean("isAdKey")){
            DTLog.d(TAG, "canShowConnectAd remove ad true");
            return false;
        }
        if (!AppPrefs.getBoolean("on_vpn_connected_first")) {
            DTLog.d(TAG, "canShowConnectAd not show first vpn");
            return false;
        }
        if(DTLog.isLocalDebug()){
            DTLog.d(TAG, "canShowConnectAd true debug");
            return true;
        }
        ConnectNativeAdConfig connectNativeAdConfig = AdConfig.getInstance().getAdSceneConfig().getConnectNativeAdConfig();
        if (connectNativeAdConfig.enable == 0) {
            DTLog.d(TAG, "canShowConnectAd enable == 0");
            return false;
        }
        if (AdListConverter.hasBlackListedAdType()) {
            DTLog.d(TAG, "黑名单用户不显示广告");
            return false;
        }
        // The day test uses the last interstitial time. On a new day the connect counter is zeroed
        // and the limit check is skipped for this call.
        if (!DateUtil.isSameDay(AdReportStore.getShowInterstitialAdLastTime(), System.currentTimeMillis())) {
            DTLog.i(TAG, "canShowConnectAd 不是同一天可以显示广告，并且显示次数置0");
            AdReportStore.saveShowConnectAdTimes(0);
        } else {//同一天
            int showtimes = AdReportStore.getShowConnectAdTimes();
            if (showtimes >= connectNativeAdConfig.showTimesLimit) {
                DTLog.d(TAG, "canShowConnectAd 当天显示插屏次数超过限制不显示广告 " + showtimes);
                return false;
            } else {
                DTLog.d(TAG, "canShowConnectAd 当天显示插屏次数:" + showtimes);
            }
        }

        // The gap is measured from the last interstitial of any placement, not only from connect
        // ads.
        long lastShowTime = AdReportStore.getShowInterstitialAdLastTime();
        long nowTime = System.currentTimeMillis();
        if ((nowTime - lastShowTime) < 60 * 1000 * connectNativeAdConfig.adDurationLimit) {
            DTLog.d(TAG, "canShowConnectAd 两次插屏时间间隔太短不显示广告 " + (nowTime - lastShowTime) / 1000);
            return false;
        }
        return true;
    }

    /**
     * Same order as canShowConnectAd but with the disconnect scene config, its own
     * first-disconnect flag and its own daily counter, and with no debug bypass.
     */
    public static boolean canShowDisConnectAd() {

        if(SkyAppInfo.getInstance().hasTrafficPlan()){
            DTLog.d(TAG, "canShowDisConnectAd in Sub");
            return false;
        }

        if (AppPrefs.getBoolean("isAdKey")){
            DTLog.d(TAG, "canShowDisConnectAd remove ad true");
            return false;
        }
        if (!AppPrefs.getBoolean("on_vpn_dis_connected_first")) {
            DTLog.d(TAG, "canShowDisConnectAd not show first dis vpn");
            return false;
        }
        AfterDisconnectNativeAdConfig disConnectNativeAdConfig = AdConfig.getInstance().getAdSceneConfig().getAfterDisconnectNativeAdConfig();

        if (disConnectNativeAdConfig.enable == 0) {
            DTLog.i(TAG, "canShowDisConnectAd enable == 0");
            return false;
        }
        if (AdListConverter.hasBlackListedAdType()) {
            DTLog.d(TAG, "canShowDisConnectAd 黑名单用户不显示广告");
            return false;
        }

        if (!DateUtil.isSameDay(AdReportStore.getShowInterstitialAdLastTime(), System.currentTimeMillis())) {
            DTLog.i(TAG, "canShowDisConnectAd 不是同一天可以显示广告，并且显示次数置0");
            AdReportStore.saveShowDisconnectAdTimes(0);
        } else {//同一天
            int showtimes = AdReportStore.getShowDisconnectAdTimes();
            if (showtimes >= disConnectNativeAdConfig.showTimesLimit) {
                DTLog.d(TAG, "canShowDisConnectAd 当天显示次数超过限制不显示广告："+AdReportStore.getShowDisconnectAdTimes());
                return false;
            } else {
                DTLog.d(TAG, "canShowDisConnectAd 当天显示插屏次数:" + AdReportStore.getShowConnectAdTimes());
            }
        }
        long lastShowTime = AdReportStore.getShowInterstitialAdLastTime();
        // Minutes from config turned into milliseconds. Example: adDurationLimit 2 gives 120000
        // ms.
        long adBreakTime = disConnectNativeAdConfig.adDurationLimit*60*1000;

        long nowTime = System.currentTimeMillis();
        long timeDelta = (nowTime - lastShowTime);
        if (timeDelta < adBreakTime) {
            DTLog.i(TAG, "canShowDisConnectAd  时间间隔太短不显示广告 " + (nowTime - lastShowTime) / 1000);
            return false;

        }
        return true;
    }

    /**
     * Has the strictest gate: both the first-connect and the first-disconnect flags must be set,
     * and InterstitialStrategyManager must report an ad ready before any count or time check runs.
     */
    public static boolean canShowMainEnterAd() {
        if(SkyAppInfo.getInstance().hasTrafficPlan()){
            DTLog.d(TAG, "canShowMainEnterAd in Sub");
            return false;
        }
        if (AppPrefs.getBoolean("isAdKey")){
            DTLog.d(TAG, "canShowMainEnterAd remove ad true");
            return false;
        }
        if (!AppPrefs.getBoolean("on_vpn_connected_first")) {
            DTLog.d(TAG, "canShowMainEnterAd not show first vpn");
            return false;
        }
        if (!AppPrefs.getBoolean("on_vpn_dis_connected_first")) {
            DTLog.d(TAG, "canShowMainEnterAd not show first dis vpn");
            return false;
        }
        MainEnterAdConfig mainEnterAdConfig = AdConfig.getInstance().getAdSceneConfig().getMainEnterAdConfig();
        if (mainEnterAdConfig.enable == 0) {
            DTLog.d(TAG, "canShowMainEnterAd enable == 0");
            return false;
        }
        if (!InterstitialStrategyManager.getInstance().isReady()) {
            DTLog.d(TAG, "canShowMainEnterAd 没有广告资源");
            return false;
        }
        if (AdListConverter.hasBlackListedAdType()) {
            DTLog.d(TAG, "canShowMainEnterAd 黑名单用户不显示广告");
            return false;
        }
        if (!DateUtil.isSameDay(AdReportStore.getShowInterstitialAdLastTime(), System.currentTimeMillis())) {
            DTLog.i(TAG, "canShowMainEnterAd 不是同一天可以显示广告，并且显示次数置0");
            AdReportStore.saveShowMainEnterAdTimes(0);
        } else {//同一天
            int showtimes = AdReportStore.getShowMainEnterAdTimes();
            if (showtimes >= mainEnterAdConfig.showTimesLimit) {
                DTLog.d(TAG, "canShowMainEnterAd 当天显示插屏次数超过限制不显示广告 " + showtimes);
                return false;
            } else {
                DTLog.d(TAG, "canShowMainEnterAd 当天显示插屏次数:" + showtimes);
            }
        }
        // Takes whichever is later, the last interstitial or the last watched ad, so a recent
        // rewarded view also delays this ad.
        long lastShowTime = Math.max(AdReportStore.getShowInterstitialAdLastTime(), AdReportStore.getShowWatchAdLastTime());
        long nowTime = System.currentTimeMillis();
        if ((nowTime - lastShowTime) < 60 * 1000 * mainEnterAdConfig.adDurationLimit) {
            DTLog.d(TAG, "canShowMainEnterAd 两次插屏时间间隔太短不显示广告 " + (nowTime - lastShowTime) / 1000);
            return false;
        }
        return true;
    }


    @Override
    public String getAdUserId() {
        String userId = "And." + AppInfo.getInstance().getUserId() + "-" + TpClient.getInstance().getDeviceId();
        DTLog.d(TAG, "getAdUserId = " + userId);
        return userId;
    }

    public void onNetworkChanged(boolean available) {

    }

    @Override
    public void onAdConfigUpdated(String videoList) {

    }

    @Override
    public void resetOfferWallWeightList(ArrayList<DTOfferWallInfoType> weightList) {
        // Cleared before the null check, so passing null leaves the list empty, not unchanged.
        offerWallWeightList.clear();
        if (weightList != null) {
            offerWallWeightList.addAll(weightList);
        } else {
            DTLog.i(TAG, "resetOfferWallWeightList...weightList == null");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleAdRewardResponse(final DTAdRewardResponse response) {

        DTLog.i(TAG,"handleAdRewardResponse maxLimited = "+response.maxLimited +" resposne = "+response.toString());
        if (response.getCommandTag() == 8) {

            if (response.getErrCode() == 0) {
                // For tag 8 the balance is refreshed only when maxLimited is exactly 0 or 1; any
                // other value skips it.
                if (response.maxLimited == 1) {
                    TpClient.getInstance().getMyBalance(new DTGetMyBalanceCmd());
                } else if(response.maxLimited == 0){
                    TpClient.getInstance().getMyBalance(new DTGetMyBalanceCmd());
                }
            }

        } else if (response.getCommandTag() == 0) {
            if(response.getErrCode() == 0){
                EventTracker.getInstance().logEvent("get_credits", "reward_yume_ad_success", null, 0);
                int maxLimited = response.maxLimited;
                TpClient.getInstance().getMyBalance(new DTGetMyBalanceCmd());
                // The limit state from the server is written into AdConfig and saved at once, so
                // it lasts past a restart.
                AdConfig.getInstance().updateMaxLimited(response.maxLimited);
                AdConfig.getInstance().save();
            }
        } else if (response.getCommandTag() == 5
                || response.getCommandTag() == 6
                || response.getCommandTag() == 7
                || response.getCommandTag() == 11) {
            // these tags need no handling here
        } else if (response.getCommandTag() == 13) {
            if (response.getErrCode() == 0) {
                int maxLimited = response.maxLimited;
                TpClient.getInstance().getMyBalance(new DTGetMyBalanceCmd());
            }
        }
        else if (response.getCommandTag() == 3) {
            DTLog.i(TAG,"onRewardFlurryNative response = "+response.toString());
            notifyRewardReceived();
            if (response.getErrCode() == 0) {
                int maxLimited = response.maxLimited;
                TpClient.getInstance().getMyBalance(new DTGetMyBalanceCmd());
                // Records when this reward arrived; it is stored only when the reward succeeded.
                LocalInfo.saveFlurryNativeLastRewardTime(System.currentTimeMillis());
            }
        }
        else if(response.getCommandTag() == 19){
            DTLog.i(TAG,"onRewardFlurryNative mopubnative response = "+response.toString());
            notifyRewardReceived();
            if(response.getErrCode() == 0) {
                EventTracker.getInstance().logEvent("mopub_native", "mopub_video_offer_reward_success", "", 0);
                TpClient.getInstance().getMyBalance(new DTGetMyBalanceCmd());
                int maxLimited = response.maxLimited;
                if (maxLimited == 1) {
                    DTLog.i(TAG,"onRewardFlurryNative maxLimited = 1");
                    // Only a value of 1 sets the limit here. A value of 0 leaves the stored state
                    // as it was.
                    AdConfig.getInstance().markMaxLimited();
                    AdConfig.getInstance().save();
                }
            }
        }
        else if(response.getCommandTag() == 20){
            DTLog.i(TAG,"yxw video offer onReward admob response = "+response.toString());
            notifyRewardReceived();
        }
    }

    @Override
    public void onLoginSuccess() {
        DTLog.i(TAG,"onLoginSucess");
        // Fills the video list from config after login. It does nothing if the list already has
        // entries.
        loadVideoListFromConfig();
    }
    @Override
    public void resetTapjoyWeight(String tapjoyConfig) {
        if (tapjoyConfig != null && !tapjoyConfig.isEmpty()) {
            try {
                JSONObject jsonConfig = new JSONObject(tapjoyConfig);
                double tjWeight = jsonConfig.getDouble("vpnShowTjWeight");
                tapjoyWeightList.clear();
                int tjPercent = 1;
                int flurryPercent = 1;
                if (tjWeight >= 1) {
                    tjPercent = (int) tjWeight;
                } else {
                    flurryPercent = (int) (1 / tjWeight);
                }
                DTOfferWallInfoType flurryWeight = new DTOfferWallInfoType();
                flurryWeight.adWeight = tjPercent;
                flurryWeight.adType = 1;
                tapjoyWeightList.add(flurryWeight);

                DTOfferWallInfoType tjWeightInfo = new DTOfferWallInfoType();
                tjWeightInfo.adType = 99;
                tjWeightInfo.adWeight = flurryPercent;
                tapjoyWeightList.add(tjWeightInfo);
                DTLog.i(TAG, "vpn tapjoy offerwall weight: " + tjWeight);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A null or empty config adds types 1 and 99, each with weight 1.
            DTOfferWallInfoType flurryWeight = new DTOfferWallInfoType();
            flurryWeight.adWeight = 1;
            flurryWeight.adType = 1;
            tapjoyWeightList.add(flurryWeight);

            DTOfferWallInfoType tjWeightInfo = new DTOfferWallInfoType();
            tjWeightInfo.adType = 99;
            tjWeightInfo.adWeight = 1;
            tapjoyWeightList.add(tjWeightInfo);
        }
    }

    @Override
    public void resetDingCreditShowTJWeight(String tapjoyConfig) {
        DTLog.i(TAG, "resetDingCreditShowTJWeight adConfig: " + tapjoyConfig);
        if (tapjoyConfig != null && !tapjoyConfig.isEmpty()) {
            try {
                JSONObject jsonConfig = new JSONObject(tapjoyConfig);
                JSONArray jsonWeightList = jsonConfig.getJSONArray("vpnShowTjWeight");
                // The list is replaced only when the array has two or more entries. An array of
                // one entry leaves the old list in place.
                if (jsonWeightList != null && jsonWeightList.length() > 1) {
                    dingCreditWeightList.clear();
                    for (int i = 0; i < jsonWeightList.length(); ++i) {
                        JSONObject weightConfig = jsonWeightList.getJSONObject(i);
                        // optInt gives 0 for a missing or non-numeric field, so such entries are
                        // added with weight or type 0.
                        int weight = weightConfig.optInt("Weight");
                        int adType = weightConfig.optInt("Type");
                        DTOfferWallInfoType info = new DTOfferWallInfoType();
                        info.adType = adType;
                        info.adWeight = weight;
                        dingCreditWeightList.add(info);
                    }
                }
                DTLog.i(TAG, "resetDingCreditShowTJWeight size: " + dingCreditWeightList.size());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DTOfferWallInfoType info = new DTOfferWallInfoType();
            info.adType = 99;
            info.adWeight = 1;
            dingCreditWeightList.add(info);

            info = new DTOfferWallInfoType();
            info.adWeight = 1;
            info.adType = 1;
            dingCreditWeightList.add(info);

        }
    }

    @Override
    public void resetVideoList(String videoListString) {
        if (videoListString == null) {
            return;
        }
        DTLog.i(TAG, "resetVideoList server video list = " + videoListString);
        String[] array = videoListString.split(",");
        videoList.clear();
        plusVideoMap.clear();
        for (int i = 0; i < array.length; ++i) {
            try {
                // Integer.parseInt does not trim, so a token with a space such as " 4" fails here
                // and is handled as a "+" group.
                int type = Integer.parseInt(array[i]);
                addVideoTypeIfAllowed(type);
            } catch (NumberFormatException e) {
                addPlusVideoIds(array[i]);
            }
        }
        DTLog.d(TAG, " video list = " + Arrays.toString(videoList.toArray()));
        setVideoListBackup(videoList);
        DTLog.d(TAG, "resetVideoList video list = " + Arrays.toString(videoList.toArray()) + " videoList2 = " + Arrays.toString(videoList2.toArray()));
    }
    // parses "a+b+c" entries; every id except the last is also recorded in plusVideoMap
    public final void addPlusVideoIds(String ids) {
        String[] types = ids.split("\\+");
        // A token with no "+" splits into one part and is dropped, as are any parts inside a group
        // that do not parse.
        if(types.length > 1) {
            for (int i = 0; i < types.length; ++i) {
                try {
                    int type = Integer.parseInt(types[i]);
                    addVideoTypeIfAllowed(type);
                    if (i < (types.length - 1)) {
                        plusVideoMap.put(type, type);
                    }
                } catch (NumberFormatException e) {
                    continue;
                }
            }
        }
    }

    /**
     * Only these eight types enter videoList. Others, such as 9 in the default list, are dropped
     * silently, and duplicates are kept.
     */
    public final void addVideoTypeIfAllowed(int type) {
        if (type == 3
                || type == 4
                || type == 6
                || type == 31
                || type == 33
                || type == 36
                || type == 98
                || type == 99) {
            videoList.add(type);
        }
    }

    /**
     * Starts the Mobile Ads SDK. When it reports completion, the app-open ad is fetched if no
     * block reason applies at that moment.
     */
    public void initAdmob(Application application){
        DTLog.i(TAG,"begin admob init");
        // 这里传递context 不是Activity
        MobileAds.initialize(application, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                DTLog.i(TAG,"onInitializationComplete ");
                if(TextUtils.isEmpty(getOpenAdBlockReason())){
                    loadAppOpenAd();
                }
            }
        });
    }

    /**
     * China users return before logging. For everyone else the event is only logged.
     */
    public void onEventMainThread(VideoAvailabilityEvent event) {
        if(CountryUtils.isChinaUser()){
            DTLog.i(TAG, "currentCountry is CN,onEventMainThread return");
            return;
        }

        DTLog.i(TAG, "Receive video available event, ad type = " + event.getAdProviderType()
                + ", hasCachedVideoShowed = " + hasCachedVideoShowed + ", hasCachedVideoTip = " + hasCachedVideoTip);
    }

    /**
     * Copies the elements into the backup list, so the two lists stay separate objects.
     */
    public final void setVideoListBackup(ArrayList<Integer> videolist) {
        videoListBackup.clear();
        videoListBackup.addAll(videolist);
    }

    /**
     * Takes the scene config first and falls back to the common app config when it is null. Any
     * exception gives null, which getOpenAdBlockReason reports as "notFetchConfig".
     */
    public OpenAppAdConfig getOpenAppAdConfig(){
        try {
            OpenAppAdConfig openAppAdConfig = AdConfig.getInstance().getAdSceneConfig().openAppAdConfig;
            if(openAppAdConfig == null){
                openAppAdConfig = AppConfig.getInstance().getAppCommonConfig().openAppAd;
            }
            return openAppAdConfig;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a short reason code for the first check that blocks the app-open ad, or an empty
     * string when none blocks. Callers test the result with TextUtils.isEmpty. On a new day this
     * call also zeroes the stored open-ad show count.
     */
    public String getOpenAdBlockReason(){
        if(SkyAppInfo.getInstance().hasTrafficPlan()) {
            DTLog.i("AppOpenManager","ad or sub user",false);
            // VIP用户不开启
            return "adOrSubUser";
        }
        if (!AppPrefs.getBoolean("on_vpn_connected_first")) {
            DTLog.d("AppOpenManager", "canShowLoadOpenAd not show first vpn");
            return "NotConnectSuccess";
        }
        OpenAppAdConfig openAppAdConfig = getOpenAppAdConfig();
        if(openAppAdConfig == null){
            DTLog.i("AppOpenManager", "notFetchConfig");
            return "notFetchConfig";
        }
        if(openAppAdConfig.enable == 0){
            DTLog.i("AppOpenManager","openAppAdConfigUnenable");
            return "openAppAdConfigUnenable";
        }
        int configRatio = openAppAdConfig.ratio;
        // Compares the user's random bucket with the configured ratio. Example: ratio 30 and
        // bucket 45 return "notInRatio"; bucket 30 passes.
        int ratio = AdEventUtil.randomBucket;
        if(ratio > configRatio){
            DTLog.i("AppOpenManager","notInRatio"+ratio+" "+configRatio);
            return "notInRatio";
        }
        if (openAppAdConfig.newUserDaysLimit != 0) {
            long firstLaunch = SkyInfoPrefs.getFirstLaunchAppTime();
            // 新用户x天不显示
            if (System.currentTimeMillis() - firstLaunch < openAppAdConfig.newUserDaysLimit * 24 * 60 * 60 * 1000) {
                DTLog.i("AppOpenManager","newUserNoShow");
                return "newUserNoShow";
            }
        }

        long lastShowTime = AdReportStore.getOpenAppAdLastShowTime();
        // The count and gap limits apply only when the last open-ad show was today. Otherwise the
        // count is zeroed and the ad is allowed.
        if (DateUtil.isSameDay(lastShowTime, System.currentTimeMillis())) {
            int showTimes = AdReportStore.getOpenAppAdLastShowCount();
            if (showTimes >= openAppAdConfig.showTimesLimit) {
                DTLog.i("AppOpenManager","showTimesExceed " + showTimes);
                return "showTimesExceed";
            }
            // showDurationLimit is in minutes. Example: 30 needs 1800000 ms since the last show.
            if (System.currentTimeMillis() - lastShowTime < openAppAdConfig.showDurationLimit * 60 * 1000) {
                DTLog.i("AppOpenManager","showDurationLess " + (System.currentTimeMillis() - lastShowTime) / 1000);
                return "showDurationLess";
            }
        } else {
            AdReportStore.saveOpenAppAdLastShowCount(0);
        }
        return "";
    }
    /**
     * Re-checks the block reason itself, because it is called both after SDK initialization and
     * directly. The manager is created on first use and reused afterwards.
     */
    public void loadAppOpenAd(){
        DTLog.i(TAG,"loadAppOpenAd",false);
        if(TextUtils.isEmpty(getOpenAdBlockReason())){
            if(admobAppOpenAdManager == null){
                admobAppOpenAdManager = new AdmobAppOpenAdManager(AppContext.getApplication());
            }
            admobAppOpenAdManager.fetchAd();
        }
    }

    /**
     * Runs only while videoList is empty. The default string "9,3,31,6,4,98,99" resolves to [3,
     * 31, 6, 4, 98, 99], since 9 is filtered out.
     */
    public final void loadVideoListFromConfig() {
        if (videoList.size() == 0) {
            String videoString = String.format("%d,%d,%d,%d,%d,%d,%d", 9, 3,
                    31, 6,
                    4, 98, 99);
            // useVideoListEx picks which stored config string replaces the default. An empty
            // or null string keeps the default.
            String config = (!AdConfig.getInstance().useVideoListEx()) ?
                    AdConfig.getInstance().videoList : AdConfig.getInstance().videoListEx;

            if (config != null && !config.isEmpty()) {
                videoString = config;
            }

            if (videoString != null) {
                resetVideoList(videoString);
            }
        }
    }

    /**
     * Passes reward notification on to AppContext. handleAdRewardResponse calls it for tags 3, 19
     * and 20.
     */
    public final void notifyRewardReceived() {
        AppContext.notifyRewardReceived();
    }


    /**
     * Does nothing for a missing or finishing activity. Otherwise it sets the filtered ad types,
     * initializes the strategy for this position, installs a logging-only callback, and then
     * starts loading, so the callback is in place before loadAds fires events.
     */
    public void showInterstitialAd(Activity activity, int adPosition){
        if(activity == null || activity.isFinishing()){
            return;
        }

        int[] filters = AdConfig.getInstance().getFilterAdTypes();
        InterstitialStrategyManager.getInstance().setFilterTypes(AdListConverter.toIntegerList(filters));
        InterstitialStrategyManager.getInstance().init(activity,adPosition);

        InterstitialStrategyManager.getInstance().setAdCallback(new VideoAdListenerAdapter() {
            @Override
            public void onAdClosed(AdConfig2 adConfig) {
                DTLog.i(TAG, "bill test loadInterstitial onAdClosed adProviderType = "+ adConfig.adProviderType + "  adPosition = "+adPosition);
            }

            @Override
            public void onAdAllFailed() {
                DTLog.i(TAG,"bill test loadInterstitial onAdAllFailed interstitial is not shown, showing next end ad");
            }

            @Override
            public void onAdStartLoading(AdConfig2 adConfig) {
                DTLog.i(TAG,"bill test loadInterstitial onAdStartLoading adProviderType = "+ adConfig.adProviderType);
            }

            @Override
            public void onAdCached(AdConfig2 adConfig) {
                DTLog.i(TAG, "bill test loadInterstitial onAdCached adProviderType = "+ adConfig.adProviderType);
            }

            @Override
            public void onAdShowing(AdConfig2 adConfig) {
                DTLog.i(TAG,"bill test  loadInterstitial onAdShowing adProviderType = "+ adConfig.adProviderType);
            }

            @Override
            public void onAdComplete(AdConfig2 adConfig) {
                DTLog.i(TAG,"bill test loadInterstitial onAdComplete adProviderType = "+ adConfig.adProviderType);
            }
        });

        InterstitialStrategyManager.getInstance().loadAds(adPosition);
    }

    /**
     * Skips a null or finishing activity; otherwise asks AdLoader to preload with the arguments -1
     * and 2.
     */
    public void showEndAd(Activity activity){
        if(activity == null || activity.isFinishing()){
            return;
        }
        AdLoader.getInstance().preload(activity,-1,2);
    }

    /**
     * Shows through the shared manager only when no block reason applies, and creates the manager
     * here if no load has done so. When blocked, the callback is not invoked.
     */
    public void showAppOpenAd(final FullScreenContentCallback callback){
        DTLog.i(TAG,"showAppOpenAd",false);
        if(TextUtils.isEmpty(getOpenAdBlockReason())){
            if(admobAppOpenAdManager == null){
                admobAppOpenAdManager = new AdmobAppOpenAdManager(AppContext.getApplication());
            }
            admobAppOpenAdManager.showAd(callback);
        }
    }
}
