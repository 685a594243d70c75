/*
 * Builds one snapshot of ad settings from a JSON string of common config. The constructor reads
 * each known key into public fields and keeps the initial value of any field whose key is absent;
 * the getters then expose the results. Nested sections go to their own config types, to Gson, or
 * to parseNativeAdClickToAdmob, which fills the adPlacementRatios map. A null or empty string, or
 * a parse that leaves the black list empty, yields the default black list 22, 39, 34. A
 * JSONException stops parsing at the failing step. The incentive and native VPN configs fall back
 * to defaults inside their getters.
 */
package app.ad.config;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.ads.adlist.buffer.AdListBuffer;
import app.config.AppConstants;
import org.apache.commons.lang3.StringUtils;
import me.elrania.app.vpn.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.ad.AdQuotaControl;
import me.elrania.app.im.ad.configs.NativeAdList;
import me.elrania.app.im.datatype.BOOL;
import me.elrania.app.im.log.DTLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zalvidex.Ad.ad.config.IncentiveConfig;
import zalvidex.Ad.ad.config.NativeVpnConfig;
import zalvidex.bean.entity.AdFlowControl;
import zalvidex.bean.entity.AdOfferLimit;
import zalvidex.bean.entity.AdVPNLimit;
import zalvidex.bean.entity.AfterDisconnectNativeAdConfig;
import zalvidex.bean.entity.AfterDisconnectNativeAdLimit;
import zalvidex.bean.entity.AppMonitorAdConfig;
import zalvidex.bean.entity.BannerNativeAdConfig;
import zalvidex.bean.entity.ConnectNativeAdConfig;
import zalvidex.bean.entity.LaunchAdConfig;
import zalvidex.bean.entity.MainEnterAdConfig;
import zalvidex.bean.entity.NativeInterstitialConfig;
import zalvidex.bean.entity.OpenAppAdConfig;
import zalvidex.bean.entity.OweAdLimit;
import zalvidex.bean.entity.UnitTypeList;

/**
 * Settings are fixed once the constructor returns, with two exceptions: getNativeVpnConfig fills
 * nativeVpnConfig on its first call, and the public parseNativeAdClickToAdmob can be called again
 * to add to adPlacementRatios.
 */
public class CommonConfig {
    /**
     * The constructor replaces this list object with the parsed one, so the defaults are not
     * merged with configured values. When the parsed list is empty, the end of the constructor
     * adds 22, 39, 34 in that order.
     */
    public List<Integer> blackNativeAdList = new ArrayList<>();
    public int fbNativeIdControl = 0;
    /**
     * Kept as a string. isAppOWEnable treats only "1" or null as enabled, so the initial "1" means
     * enabled when the key is missing.
     */
    public String appOWEnable = "1";
    /**
     * Overwritten only when the key exists, so 1 stays in force for configs that omit it.
     */
    public int interstitialConfigIndex = 1;
    /**
     * Filled from the comma-separated "type-count" text under the key interstitialAdListNew. Empty
     * pieces are skipped.
     */
    public List<AdTypeCount> interstitialAdListNew = new ArrayList<>();
    public int minVideoLimitCount = 10;
    public int videoAfterIntesitialCount = 1;
    public int videoAfterVideoCount = 1;
    public int videoAfterVideoWaitingTime = 3;
    public int loadingViewWaitingTime = 1;
    public int loadingViewAdMaskEnable = 0;
    public int checkinLoadingLeastShowTime = 5;
    public int checkinEndAdDelayShowTime = 3;
    /**
     * These three initial values come from the static constants declared further down. All three
     * equal BOOL.TRUE. Because the constants are static finals, they are already set when this
     * instance initializer runs, even though they are declared later in the file.
     */
    public int flurryNativeVideoEnable = defaultOn;
    public int flurryNativeVideoDemoEnable = defaultOnAlt;
    public int flurryNativeVideoDemoNoBlackEnable = defaultOnAltTwo;
    /**
     * Stays -1 unless the config has a grayRefreshTime key.
     */
    public int grayRefreshTime = -1;
    public NativeAdList nativeAdList = new NativeAdList();
    public AdListBuffer videoAdList = new AdListBuffer();
    public int appWallInstallCount = 1;
    public int bannerCloseAdCount = 3;
    public int bannerRemoveAdCount = 3;
    /**
     * Maps a native ad type to its placement and ratio entries. The map only grows:
     * parseNativeAdClickToAdmob adds to it, and a repeated type replaces the earlier list for that
     * type.
     */
    public Map<Integer, List<AdPlacementRatio>> adPlacementRatios = new HashMap<>();
    public int flurryNativeVideoAfterVideoWaitingTime = 5;
    public float flurryNativeVideoSendingCredits = 0.5f;
    public int flurryNativeVideoRewardWaitingTime = 3;
    public double videoOfferCRate = 0.2;
    public String videoStrategy = "";
    public String videoLimitVPN = "";
    /**
     * Integer.MAX_VALUE stays in place unless the videoStrategy object supplies totalLimitVPN or
     * totalLimit.
     */
    public int totalLimitVPN = Integer.MAX_VALUE;
    public int totalLimit = Integer.MAX_VALUE;
    public boolean isVideoPreferCC = false;
    public boolean kiipAdEnable = true;
    public boolean kiipARAdEnable = true;
    public boolean kiipARNotSupportDeviceEnable = true;
    /**
     * These objects are never null after construction. Each is created by an initializer or at the
     * top of the constructor, before the early return for empty input. A later config key can only
     * replace it with another new instance.
     */
    public AfterDisconnectNativeAdConfig afterDisconnectNativeAdConfig = new AfterDisconnectNativeAdConfig();
    public ConnectNativeAdConfig connectNativeAdConfig;
    public MainEnterAdConfig mainEnterAdConfig;
    public NativeInterstitialConfig nativeInterstitialConfig;
    public NativeAdRatioControl newNativeAdRatioControl;

    /**
     * Default black-list types. Both fallback paths add them in the order 22, 39, 34, not in
     * numeric order.
     */
    private static final int BLACK_LIST_AD_TYPE_22 = 22;
    private static final int BLACK_LIST_AD_TYPE_34 = 34;
    private static final int BLACK_LIST_AD_TYPE_39 = 39;

    public int mopubRequestMaxCount = 3;
    public String tapjoyKey = AppConstants.tapjoyKey;
    public AppMonitorAdConfig appMonitorAdConfig;

    /**
     * Stays at 4000 unless the key is present. The value is read with optLong.
     */
    public long feelingLuckyEndDelayTime = 4000;

    /**
     * Starts as defaultOff, which is BOOL.FALSE.
     */
    public int videoEndPlayInterstitialDisable = defaultOff;

    /**
     * Stays null on the empty-input path and whenever a JSONException stops parsing before the
     * last step of the constructor.
     */
    public OpenAppAdConfig openAppAdConfig;
    /**
     * Read without a presence check, so a missing key leaves 0.
     */
    public int enableEnterAppShowAd;

    /**
     * This field and the string fields below are null when their key is absent. They hold the raw
     * JSON text for other code to parse.
     */
    public String interstitialAdList;
    public String interstitialAdPlacement;
    public String interstitialAdLimit;
    public String adPositionList;
    public IncentiveConfig incentiveConfig;
    public String adCountLimitForAdVpn;
    public String nativeAdCountLimit;
    public UnitTypeList unitTypeList;

    /**
     * Null until the config supplies nativeVpnConfig or getNativeVpnConfig first runs.
     */
    public NativeVpnConfig nativeVpnConfig;

    /**
     * Reads the keys one after another, mostly in the same pattern: check the key with has, read
     * it with an opt method, then log the value. Several sub-configs are built first as default
     * instances so that every getter-backed object exists even when the input is empty.
     */
    public CommonConfig(String commonConfigString) {
        AdOfferLimit adOfferLimit = new AdOfferLimit();

        BannerNativeAdConfig bannerNativeAdConfig = new BannerNativeAdConfig();
        connectNativeAdConfig = new ConnectNativeAdConfig();
        mainEnterAdConfig = new MainEnterAdConfig();
        nativeInterstitialConfig = new NativeInterstitialConfig();
        AdFlowControl adFlowControl = new AdFlowControl();
        OweAdLimit oweAdLimit = new OweAdLimit();
        AdVPNLimit adVPNLimit = new AdVPNLimit();
        LaunchAdConfig launchAdConfig = new LaunchAdConfig();
        newNativeAdRatioControl = new NativeAdRatioControl();
        appMonitorAdConfig = new AppMonitorAdConfig();

        // Set to null explicitly so that both the early return and an aborted parse leave it null.
        openAppAdConfig = null;
        AfterDisconnectNativeAdLimit afterDisconnectNativeAdLimit = new AfterDisconnectNativeAdLimit();
        DTLog.i("CommonConfig", " commonConfigString = " + commonConfigString);
        // Null or empty input returns here. Only the default black list is added, and every other
        // field keeps its initializer or the object created above.
        if (commonConfigString == null || commonConfigString.length() == 0) {
            DTLog.i("CommonConfig", " CommonConfig use default config");
            //如果对象为空，给一些默认值
            blackNativeAdList.add(BLACK_LIST_AD_TYPE_22);
            blackNativeAdList.add(BLACK_LIST_AD_TYPE_39);
            blackNativeAdList.add(BLACK_LIST_AD_TYPE_34);
            return;
        }

        try {
            // Malformed text throws JSONException here. The outer catch takes it, and the
            // black-list fallback after the try still runs on the empty initial list, so the
            // result matches the empty-input case.
            JSONObject commonConfigJsonObject = new JSONObject(commonConfigString);
            String blackListStr = commonConfigJsonObject.optString("blackNativeAdList");
            blackNativeAdList = AdConfig.parseIntList(blackListStr);
            // No has check, so a missing key sets 0. The same holds for any value that optInt
            // cannot convert.
            fbNativeIdControl = commonConfigJsonObject.optInt("fbNativeIdControl");
            // When the key is absent, the field keeps its initial value "1", so isAppOWEnable()
            // stays true.
            appOWEnable = commonConfigJsonObject.optString("appOWEnable", appOWEnable);
            enableEnterAppShowAd = commonConfigJsonObject.optInt("enableEnterAppShowAd");
            // With the has guard, a missing key keeps the default. A key that is present but not
            // numeric still sets 0, because optInt falls back to 0. The same applies to every
            // guarded optInt below, for example minVideoLimitCount of "abc" gives 0, not 10.
            if (commonConfigJsonObject.has("interstitialConfigIndex")) {
                interstitialConfigIndex = commonConfigJsonObject.optInt("interstitialConfigIndex");
            }
            //解析ad广告list
            String interstitialAdList = commonConfigJsonObject.optString("interstitialAdListNew");
            if (interstitialAdList != null) {
                // Example: "1-3,,28-2" splits into "1-3", "", "28-2". The empty piece is skipped
                // and two AdTypeCount entries are added. A missing key gives "" and splits into a
                // single empty piece, so nothing is added.
                String[] interAdListArray = interstitialAdList.split(",");
                for (String anInterAdListArray : interAdListArray) {
                    if (anInterAdListArray == null || anInterAdListArray.length() <= 0) {
                        continue;
                    }
                    // A piece without exactly one dash gives type 0 and count 0. A non-numeric
                    // part throws NumberFormatException, which the JSONException handler of this
                    // constructor does not catch.
                    AdTypeCount adTypeCount = new AdTypeCount(anInterAdListArray);
                    interstitialAdListNew.add(adTypeCount);
                }
            }

            JSONArray adQuotaControlArray = commonConfigJsonObject.optJSONArray("adQuotaControl");
            if (adQuotaControlArray != null) {
                AdQuotaControl adQuotaControl = new AdQuotaControl(commonConfigJsonObject.optJSONArray("adQuotaControl"));
            }
            if (commonConfigJsonObject.has("minVideoLimitCount")) {
                minVideoLimitCount = commonConfigJsonObject.optInt("minVideoLimitCount");
            }

            if (blackNativeAdList != null) {
                DTLog.i("CommonConfig", " blackNativeAdList = " + Arrays.toString(blackNativeAdList.toArray()));
            }
            DTLog.i("CommonConfig", " fbNativeIdControl = " + fbNativeIdControl);
            DTLog.i("CommonConfig", " appOWEnable = " + appOWEnable);
            DTLog.i("CommonConfig", " interstitialConfigIndex = " + interstitialConfigIndex);
            DTLog.i("CommonConfig", "enableEnterAppShowAd = " + enableEnterAppShowAd);
            if (interstitialAdListNew != null) {
                DTLog.i("CommonConfig", " interstitialAdListNew = " + Arrays.toString(interstitialAdListNew.toArray()));
            }
            DTLog.i("CommonConfig", " minVideoLimitCount = " + minVideoLimitCount);

            // Read after the first group of logs. It follows the same has-guarded pattern.
            if (commonConfigJsonObject.has("grayRefreshTime")) {
                grayRefreshTime = commonConfigJsonObject.optInt("grayRefreshTime");
            }
            DTLog.i("CommonConfig", " grayRefreshTime = " + grayRefreshTime);


            //解析native广告List
            JSONObject nativeAdListJsonObject = commonConfigJsonObject.optJSONObject("nativeAdList");
            DTLog.i("CommonConfig", "CommonConfig nativeAdListJsonObject = " + nativeAdListJsonObject);
            // This inner try keeps a Gson failure local: nativeAdList keeps its empty default and
            // the remaining keys are still read.
            try {
                if (nativeAdListJsonObject != null) {
                    Gson gson = new Gson();
                    // The JSONObject is turned back into text so that Gson can bind it to
                    // NativeAdList by field name.
                    nativeAdList = gson.fromJson(nativeAdListJsonObject.toString(), NativeAdList.class);
                }
            } catch (Exception e) {
                DTLog.e("CommonConfig", "CommonConfig can't parse json");
            }
            DTLog.i("CommonConfig", "CommonConfig nativeAdList = " + nativeAdList);

            //解析video广告List
            JSONObject videoAdListJsonObject = commonConfigJsonObject.optJSONObject("videoAdList");
            DTLog.i("CommonConfig", "AdVpnAdManager CommonConfig videoAdListJsonObject = " + videoAdListJsonObject);
            // Same local catch as for nativeAdList. A bad videoAdList leaves the default empty
            // AdListBuffer.
            try {
                if (videoAdListJsonObject != null) {
                    Gson gson = new Gson();
                    videoAdList = gson.fromJson(videoAdListJsonObject.toString(), AdListBuffer.class);
                }
            } catch (Exception e) {
                DTLog.e("CommonConfig", "AdVpnAdManager CommonConfig can't parse json");
            }
            DTLog.i("CommonConfig", "AdVpnAdManager CommonConfig videoAdList = " + videoAdList);
            if (commonConfigJsonObject.has("appWallInstallCount")) {
                appWallInstallCount = commonConfigJsonObject.optInt("appWallInstallCount");
            }
            DTLog.i("CommonConfig", "appWallInstallCount = " + appWallInstallCount);

            if (commonConfigJsonObject.has("bannerCloseAdCount")) {
                bannerCloseAdCount = commonConfigJsonObject.optInt("bannerCloseAdCount");
            }
            DTLog.i("CommonConfig", "bannerCloseAdCount = " + bannerCloseAdCount);

            // optJSONArray is only a type check that the value is an array. The method then
            // receives the array as text from optString and parses it again.
            JSONArray nativeAdsClickToAdmobArray = commonConfigJsonObject.optJSONArray("nativeAdClickToAdmob");
            if (nativeAdsClickToAdmobArray != null) {
                parseNativeAdClickToAdmob(commonConfigJsonObject.optString("nativeAdClickToAdmob"));
            }

            if (commonConfigJsonObject.has("adFlowControl")) {
                String adFlowControlJsonStr = commonConfigJsonObject.optString("adFlowControl");
                DTLog.i("CommonConfig", "AdControlManager CommonConfig AdFlowControl = " + adFlowControlJsonStr);
                adFlowControl = JsonUtils.parseObject(adFlowControlJsonStr, AdFlowControl.class);
            }

            if (commonConfigJsonObject.has("videoAfterIntesitialCount")) {
                videoAfterIntesitialCount = commonConfigJsonObject.optInt("videoAfterIntesitialCount");
            }
            if (commonConfigJsonObject.has("bannerRemoveAdCount")) {
                bannerRemoveAdCount = commonConfigJsonObject.optInt("bannerRemoveAdCount");
            }
            DTLog.i("CommonConfig", "bannerRemoveAdCount = " + bannerRemoveAdCount);


            if (commonConfigJsonObject.has("videoAfterVideoCount")) {
                videoAfterVideoCount = commonConfigJsonObject.optInt("videoAfterVideoCount");
            }
            String adOfferLimitSting = null;
            if (commonConfigJsonObject.has("adOfferLimit"))
                adOfferLimitSting = commonConfigJsonObject.optString("adOfferLimit");

            if (!StringUtils.isEmpty(adOfferLimitSting)) {
                adOfferLimit = new AdOfferLimit(adOfferLimitSting);
            }

            DTLog.i("CommonConfig", "CommonConfig videoAfterIntesitialCount = " + videoAfterIntesitialCount + " videoAfterVideoCount = " + videoAfterVideoCount);

            if (commonConfigJsonObject.has("videoAfterVideoWaitingTime")) {
                videoAfterVideoWaitingTime = commonConfigJsonObject.optInt("videoAfterVideoWaitingTime");
            }
            DTLog.i("CommonConfig", "CommonConfig videoAfterVideoWaitingTime = " + videoAfterVideoWaitingTime);

            if (commonConfigJsonObject.has("getTrafficDialogVideoList")) {
                String getTrafficDialogVideoListString = commonConfigJsonObject.optString("getTrafficDialogVideoList");


            }
            if (commonConfigJsonObject.has("loadingViewWaitingTime")) {
                loadingViewWaitingTime = commonConfigJsonObject.optInt("loadingViewWaitingTime");
            }
            DTLog.i("CommonConfig", "CommonConfig loadingViewWaitingTime = " + loadingViewWaitingTime);

            if (commonConfigJsonObject.has("loadingViewAdMaskEnable")) {
                loadingViewAdMaskEnable = commonConfigJsonObject.optInt("loadingViewAdMaskEnable");
            }
            DTLog.i("CommonConfig", "CommonConfig loadingViewAdMaskEnable = " + loadingViewAdMaskEnable);
            if (commonConfigJsonObject.has("checkinLoadingLeastShowTime")) {
                checkinLoadingLeastShowTime = commonConfigJsonObject.optInt("checkinLoadingLeastShowTime");
            }
            DTLog.i("CommonConfig", "CommonConfig checkinLoadingLeastShowTime = " + checkinLoadingLeastShowTime);

            if (commonConfigJsonObject.has("flurryNativeVideoAfterVideoWaitingTime")) {
                flurryNativeVideoAfterVideoWaitingTime = commonConfigJsonObject.optInt("flurryNativeVideoAfterVideoWaitingTime");
            }
            DTLog.i("CommonConfig", "CommonConfig flurryNativeVideoAfterVideoWaitingTime = " + flurryNativeVideoAfterVideoWaitingTime);

            // optDouble gives NaN for a value that is not numeric, and the cast keeps NaN. The 0.5
            // default is lost whenever the key is present.
            if (commonConfigJsonObject.has("flurryNativeVideoSendingCredits")) {
                flurryNativeVideoSendingCredits = (float) commonConfigJsonObject.optDouble("flurryNativeVideoSendingCredits");
            }
            DTLog.i("CommonConfig", "CommonConfig flurryNativeVideoSendingCredits = " + flurryNativeVideoSendingCredits);

            if (commonConfigJsonObject.has("flurryNativeVideoRewardWaitingTime")) {
                flurryNativeVideoRewardWaitingTime = commonConfigJsonObject.optInt("flurryNativeVideoRewardWaitingTime");
            }
            DTLog.i("CommonConfig", "CommonConfig flurryNativeVideoRewardWaitingTime = " + flurryNativeVideoRewardWaitingTime);

            String areaClickControlString = null;
            if (commonConfigJsonObject.has("areaClickControl")) {
                areaClickControlString = commonConfigJsonObject.optString("areaClickControl");
                if (areaClickControlString != null) {
                    new DefaultNativeAdRatioControl(areaClickControlString);
                }
            }

            DTLog.i("CommonConfig", "CommonConfig areaClickControlString = " + areaClickControlString);

            if (commonConfigJsonObject.has("checkinEndAdDelayShowTime")) {
                checkinEndAdDelayShowTime = commonConfigJsonObject.optInt("checkinEndAdDelayShowTime");
            }
            DTLog.i("CommonConfig", "CommonConfig checkinEndAdDelayShowTime = " + checkinEndAdDelayShowTime);

            // Same NaN rule as for the credits: a non-numeric videoOfferCRate replaces 0.2 with
            // NaN.
            if (commonConfigJsonObject.has("videoOfferCRate")) {
                videoOfferCRate = commonConfigJsonObject.optDouble("videoOfferCRate");
            }
            DTLog.i("CommonConfig", "videoOfferCRate = " + videoOfferCRate);

            if (commonConfigJsonObject.has("flurryNativeVideoEnable")) {
                flurryNativeVideoEnable = commonConfigJsonObject.optInt("flurryNativeVideoEnable");
            }
            DTLog.i("CommonConfig", "CommonConfig flurryNativeVideoEnable = " + flurryNativeVideoEnable);


            String appMonitorAdConfigString = null;
            // Only a present, non-empty value is handed to AppMonitorAdConfig.newInstance.
            if (commonConfigJsonObject.has("appMonitorAdConfig")) {
                appMonitorAdConfigString = commonConfigJsonObject.optString("appMonitorAdConfig");
            }
            if (!StringUtils.isEmpty(appMonitorAdConfigString)) {
                appMonitorAdConfig = AppMonitorAdConfig.newInstance(appMonitorAdConfigString);
                // A null result from newInstance is replaced with a fresh default instance, so
                // appMonitorAdConfig stays non-null.
                if (appMonitorAdConfig == null) {
                    DTLog.i("CommonConfig", "CommonConfig  is null appMonitorAdConfig = " + appMonitorAdConfigString);
                    appMonitorAdConfig = new AppMonitorAdConfig();
                } else {
                    DTLog.i("CommonConfig", "CommonConfig  appMonitorAdConfig = " + appMonitorAdConfigString);
                }
            }

            if (commonConfigJsonObject.has("flurryNativeVideoDemoEnable")) {
                flurryNativeVideoDemoEnable = commonConfigJsonObject.optInt("flurryNativeVideoDemoEnable");
            }
            DTLog.i("CommonConfig", "CommonConfig flurryNativeVideoDemoEnable = " + flurryNativeVideoDemoEnable);
            if (commonConfigJsonObject.has("flurryNativeVideoDemoNoBlackEnable")) {
                flurryNativeVideoDemoNoBlackEnable = commonConfigJsonObject.optInt("flurryNativeVideoDemoNoBlackEnable");
            }
            DTLog.i("CommonConfig", "CommonConfig flurryNativeVideoDemoNoBlackEnable = " + flurryNativeVideoDemoNoBlackEnable);
            // The this qualifier is needed because the local interstitialAdList declared earlier
            // shadows this field.
            if (commonConfigJsonObject.has("interstitialAdList")) {
                this.interstitialAdList = commonConfigJsonObject.optString("interstitialAdList");
            }
            DTLog.i("CommonConfig", "CommonConfig interstitialAdList = " + this.interstitialAdList);

            if (commonConfigJsonObject.has("interstitialAdPlacement")) {
                interstitialAdPlacement = commonConfigJsonObject.optString("interstitialAdPlacement");
            }
            DTLog.i("CommonConfig", "CommonConfig interstitialAdPlacement = " + interstitialAdPlacement);


            if (commonConfigJsonObject.has("interstitialAdLimit")) {
                interstitialAdLimit = commonConfigJsonObject.optString("interstitialAdLimit");
            }
            DTLog.i("CommonConfig", "CommonConfig interstitialAdLimit = " + interstitialAdLimit);

            if (commonConfigJsonObject.has("adPositionList")) {
                adPositionList = commonConfigJsonObject.optString("adPositionList");
            }
            DTLog.i("CommonConfig", "CommonConfig adPositionList = " + adPositionList);

            String oweAdLimitString = null;
            if (commonConfigJsonObject.has("oweAdLimit"))
                oweAdLimitString = commonConfigJsonObject.optString("oweAdLimit");
            if (!StringUtils.isEmpty(oweAdLimitString)) {
                oweAdLimit = new OweAdLimit(oweAdLimitString);
            }

            String adVPNLimitString = null;
            if (commonConfigJsonObject.has("adVPNLimit"))
                adVPNLimitString = commonConfigJsonObject.optString("adVPNLimit");
            if (!StringUtils.isEmpty(adVPNLimitString)) {
                adVPNLimit = new AdVPNLimit(adVPNLimitString);
            }

            // The raw text is kept in videoStrategy and also parsed as its own object. Text that
            // is not a JSON object throws JSONException, which stops all later parsing, including
            // the kiip flags and the sub-configs.
            if(commonConfigJsonObject.has("videoStrategy")) {
                videoStrategy = commonConfigJsonObject.optString("videoStrategy");
                JSONObject videoStrategyObject = new JSONObject(videoStrategy);
                if (videoStrategyObject.has("videoLimitVPN")) {
                    videoLimitVPN = videoStrategyObject.optString("videoLimitVPN");
                }
                if (videoStrategyObject.has("totalLimitVPN")) {
                    totalLimitVPN = videoStrategyObject.optInt("totalLimitVPN");
                }
                if (videoStrategyObject.has("totalLimit")) {
                    totalLimit = videoStrategyObject.optInt("totalLimit");
                }
                if (videoStrategyObject.has("isVideoPreferCC")) {
                    // Any nonzero int gives true. A value that is not numeric gives 0 and so
                    // false. Example: {"totalLimit":5,"isVideoPreferCC":2} sets totalLimit to 5
                    // and isVideoPreferCC to true, and leaves totalLimitVPN at Integer.MAX_VALUE.
                    isVideoPreferCC = videoStrategyObject.optInt("isVideoPreferCC") == 0 ? false : true;
                }
            }
            DTLog.i("CommonConfig", "CommonConfig VPNVideoLimitCountString = " + videoLimitVPN);
            DTLog.i("CommonConfig", "CommonConfig VPNVideoTotalLimit = " + totalLimitVPN);
            DTLog.i("CommonConfig", "CommonConfig totalLimit = " + totalLimit);
            DTLog.i("CommonConfig", "CommonConfig isVideoPreferCC = " + isVideoPreferCC);
            if (commonConfigJsonObject.has("kiipAdEnable")) {
                // The flag is true by default. It becomes false only when the key is present and
                // optInt yields 0, whether from a 0 value or from a value that is not numeric. The
                // two AR flags below follow the same rule.
                kiipAdEnable = commonConfigJsonObject.optInt("kiipAdEnable") == 0 ? false : true;
            }
            DTLog.i("CommonConfig", "CommonConfig isKiipAdEnable = " + kiipAdEnable);


            if (commonConfigJsonObject.has("kiipARAdEnable")) {
                kiipARAdEnable = commonConfigJsonObject.optInt("kiipARAdEnable") == 0 ? false : true;
            }
            DTLog.i("CommonConfig", "CommonConfig kiipARAdEnable = " + kiipARAdEnable);

            if (commonConfigJsonObject.has("kiipARNotSupportDeviceEnable")) {
                kiipARNotSupportDeviceEnable = commonConfigJsonObject.optInt("kiipARNotSupportDeviceEnable") == 0 ? false : true;
            }
            DTLog.i("CommonConfig", "CommonConfig kiipARNotSupportDeviceEnable = " + kiipARNotSupportDeviceEnable);

            String afterDisconnectNativeAdLimitString = null;
            if (commonConfigJsonObject.has("afterDisconnectNativeAdLimit")) {
                afterDisconnectNativeAdLimitString = commonConfigJsonObject.optString("afterDisconnectNativeAdLimit");
            }
            if (!StringUtils.isEmpty(afterDisconnectNativeAdLimitString)) {
                afterDisconnectNativeAdLimit = new AfterDisconnectNativeAdLimit(afterDisconnectNativeAdLimitString);
            }
            // The default 3 applies only when the key is missing.
            if (commonConfigJsonObject.has("mopubRequestMaxCount"))
                mopubRequestMaxCount = commonConfigJsonObject.optInt("mopubRequestMaxCount");
            DTLog.i("CommonConfig", "CommonConfig mopubRequestMaxCount = " + mopubRequestMaxCount);

            // Any present value replaces the AppConstants default, an empty string included.
            if (commonConfigJsonObject.has("tapjoyKey"))
                tapjoyKey = commonConfigJsonObject.optString("tapjoyKey");
            DTLog.i("CommonConfig", "tapjoyKey = " + tapjoyKey);

            if (commonConfigJsonObject.has("feelingLuckyEndDelayTime"))
                feelingLuckyEndDelayTime = commonConfigJsonObject.optLong("feelingLuckyEndDelayTime");
            DTLog.i("CommonConfig", "feelingLuckyEndDelayTime = " + feelingLuckyEndDelayTime);


            if (commonConfigJsonObject.has("videoEndPlayInterstitialDisable"))
                videoEndPlayInterstitialDisable = commonConfigJsonObject.optInt("videoEndPlayInterstitialDisable");
            DTLog.i("CommonConfig", "videoEndPlayInterstitialDisable = " + videoEndPlayInterstitialDisable);

            // An empty value is ignored, and incentiveConfig stays null. getIncentiveConfig then
            // supplies a fallback.
            if (commonConfigJsonObject.has("incentiveConfig")) {
                String IncentiveStr = commonConfigJsonObject.optString("incentiveConfig");
                DTLog.i("CommonConfig","IncentiveStr: "+IncentiveStr);
                if(!TextUtils.isEmpty(IncentiveStr)){
                   incentiveConfig = new IncentiveConfig(IncentiveStr);
                }
            }
            DTLog.i("CommonConfig", "incentiveConfig: " + incentiveConfig);

            if (commonConfigJsonObject.has("adCountLimitForAdVpn")) {
                adCountLimitForAdVpn = commonConfigJsonObject.optString("adCountLimitForAdVpn");
            }
            DTLog.i("CommonConfig", "adCountLimitForAdVpn: " + adCountLimitForAdVpn);

            if (commonConfigJsonObject.has("nativeAdLibConfig")) {
                commonConfigJsonObject.optString("nativeAdLibConfig");
            }
            DTLog.i("CommonConfig", "adCountLimitForAdVpn: " + adCountLimitForAdVpn);

            if(commonConfigJsonObject.has("nativeAdCountLimit")){
                nativeAdCountLimit = commonConfigJsonObject.optString("nativeAdCountLimit");
            }
            DTLog.i("CommonConfig", "nativeAdCountLimit: " + nativeAdCountLimit);

            // Without this key, unitTypeList stays null and getUnitTypeList returns null.
            if(commonConfigJsonObject.has("unitTypeList")){
                String mUnitTypeList = commonConfigJsonObject.optString("unitTypeList");
                unitTypeList = new UnitTypeList(mUnitTypeList);
            }

            // Each present section replaces the default instance created at the top of the
            // constructor with one built from the raw string. The nativeInterstitial key fills
            // nativeInterstitialConfig.
            if(commonConfigJsonObject.has("afterDisconnectNativeAdConfig")){
                String configString = commonConfigJsonObject.optString("afterDisconnectNativeAdConfig");
                afterDisconnectNativeAdConfig = new AfterDisconnectNativeAdConfig(configString);
            }

            if(commonConfigJsonObject.has("bannerNativeAdConfig")){
                String configString = commonConfigJsonObject.optString("bannerNativeAdConfig");
                bannerNativeAdConfig = new BannerNativeAdConfig(configString);
            }

            if(commonConfigJsonObject.has("connectNativeAdConfig")){
                String configString = commonConfigJsonObject.optString("connectNativeAdConfig");
                connectNativeAdConfig = new ConnectNativeAdConfig(configString);
            }

            if(commonConfigJsonObject.has("mainEnterAdConfig")){
                String configString = commonConfigJsonObject.optString("mainEnterAdConfig");
                mainEnterAdConfig = new MainEnterAdConfig(configString);
            }

            if(commonConfigJsonObject.has("nativeInterstitial")){
                String configString = commonConfigJsonObject.optString("nativeInterstitial");
                nativeInterstitialConfig = new NativeInterstitialConfig(configString);
            }

            String launchAdConfigString = null;
            if(commonConfigJsonObject.has("launchAdConfig")){
                launchAdConfigString = commonConfigJsonObject.optString("launchAdConfig");
            }
            if(!StringUtils.isEmpty(launchAdConfigString)){
                launchAdConfig = new LaunchAdConfig(launchAdConfigString) ;
            }

            // Replaces the default NativeAdRatioControl only when the key exists.
            if(commonConfigJsonObject.has("newNativeAdRatioControl")){
                newNativeAdRatioControl = new NativeAdRatioControl(commonConfigJsonObject.optString("newNativeAdRatioControl")) ;
                DTLog.i("CommonConfig", "dana yddj newNativeAdRatioControl = " + newNativeAdRatioControl);
            }

            if(commonConfigJsonObject.has("nativeVpnConfig")){
                // The has check guarantees the key exists before getString.
                nativeVpnConfig = NativeVpnConfig.parseConfig(commonConfigJsonObject.getString("nativeVpnConfig"));
            }
            // Read without a has check. A missing key passes "" to JsonUtils.parseObject, and
            // whatever that returns becomes openAppAdConfig.
            openAppAdConfig = JsonUtils.parseObject(commonConfigJsonObject.optString("openAppAd"), OpenAppAdConfig.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Covers both a parsed black list with no entries and a parse that failed before the list
        // was replaced.
        if (blackNativeAdList.size() == 0) {
            blackNativeAdList.add(BLACK_LIST_AD_TYPE_22);
            blackNativeAdList.add(BLACK_LIST_AD_TYPE_39);
            blackNativeAdList.add(BLACK_LIST_AD_TYPE_34);
        }
    }

    public String getAdPositionList() {
        return adPositionList;
    }

    public AfterDisconnectNativeAdConfig getAfterDisconnectNativeAdConfig() {
        return afterDisconnectNativeAdConfig;
    }

    public boolean isAppOWEnable() {
        // "1" or null gives true. Any other text, for example "0", "true" or "", gives false.
        return "1".equals(appOWEnable) || appOWEnable == null;
    }

    /**
     * The *Alt names are aliases that resolve to the same BOOL.TRUE value as defaultOn.
     */
    public static final int defaultOn = BOOL.TRUE;
    public static final int defaultOnAlt = defaultOn;
    public static final int defaultOnAltTwo = defaultOnAlt;
    public static final int defaultOff = BOOL.FALSE;
    public ConnectNativeAdConfig getConnectNativeAdConfig() {
        return connectNativeAdConfig;
    }

    /**
     * Returns the parsed config when there is one. Otherwise it builds a new fallback on every
     * call without storing it: (1,1,10) when DTLog.isDbg() is true, and (0,1,1) otherwise.
     */
    public IncentiveConfig getIncentiveConfig() {
        IncentiveConfig config= incentiveConfig;
        if(incentiveConfig == null){
            if(DTLog.isDbg()){
             return new IncentiveConfig(1,1,10);
            }else
               config = new IncentiveConfig(0,1,1);
        }
        return config;
    }

    public String getInterstitialAdLimit() {
        return interstitialAdLimit;
    }

    public String getInterstitialAdList() {
        return interstitialAdList;
    }

    public String getInterstitialAdPlacement() {
        return interstitialAdPlacement;
    }


    public MainEnterAdConfig getMainEnterAdConfig() {
        return mainEnterAdConfig;
    }

    public NativeAdList getNativeAdList() {
        return nativeAdList;
    }

    public NativeAdRatioControl getNewNativeAdRatioControl() {
        return newNativeAdRatioControl;
    }

    public NativeAdRatioControl getNativeAdRatioControl() {
        return getNewNativeAdRatioControl();
    }

    public NativeInterstitialConfig getNativeInterstitialConfig() {
        return nativeInterstitialConfig;
    }
    /**
     * On the first call with no configured value, parses a built-in JSON default with request,
     * show and click sections and stores the result, so later calls reuse it.
     */
    public NativeVpnConfig getNativeVpnConfig() {
        if(nativeVpnConfig == null){
            final String defaultNativeVpnConfig="{\"request\":{\"22\":0,\"34\":1,\"112\":0},\"show\":{\"22\":0,\"34\":1,\"112\":0},\"click\":{\"22\":0,\"34\":1,\"112\":0}}";
            nativeVpnConfig=NativeVpnConfig.parseConfig(defaultNativeVpnConfig);
        }
        return nativeVpnConfig;
    }
    public int getTotalLimit() {
        return totalLimit;
    }

    public UnitTypeList getUnitTypeList() {
        return unitTypeList;
    }

    /**
     * Non-static inner class, so every instance is tied to the CommonConfig that created it.
     * Fields stay 0 unless the text splits into exactly two parts.
     */
    public class AdTypeCount {
        public int adType;
        public int adCount;

        /**
         * Example: "34-2" gives adType 34 and adCount 2. "34", "34-2-1" and null leave both at 0.
         */
        public AdTypeCount(String adtypeCountString) {
            if (adtypeCountString != null) {
                String[] adtypeCountStringArray = adtypeCountString.split("-");
                if (adtypeCountStringArray.length == 2) {
                    adType = Integer.parseInt(adtypeCountStringArray[0]);
                    adCount = Integer.parseInt(adtypeCountStringArray[1]);
                }
            }
        }

        @Override
        public String toString() {
            return " { adType = " + adType
                    + " , adCount = " + adCount + " }";
        }
    }

    /**
     * One placement and ratio pair inside the per-type lists of adPlacementRatios. The constructor
     * never builds it; parseNativeAdClickToAdmob does.
     */
    public static class AdPlacementRatio {
        public int adPlacement;
        public int ratio;

        @Override
        public String toString() {
            return " { adPlacement = " + adPlacement
                    + " , Ratio = " + ratio + " }";
        }
    }

    /**
     * Expects text such as
     * [{"nativeAdType":"22","AdPlacementRatio":[{"adPlacement":"1","Ratio":"50"}]}], which yields
     * an entry mapping 22 to one pair (1, 50). A JSON number is accepted too, because optString
     * turns it into digits before parseInt.
     */
    public final void parseNativeAdClickToAdmob(
            String nativeAdsClickToAdmob) {
        DTLog.i("CommonConfig", "nativeAdClickToAdmobString = " + nativeAdsClickToAdmob);
        if (nativeAdsClickToAdmob != null){
            try {
                JSONArray nativeAdCTAArry = new JSONArray(nativeAdsClickToAdmob);
                for (int i = 0 ; i< nativeAdCTAArry.length(); ++i){
                    JSONObject nativeAdObject = nativeAdCTAArry.getJSONObject(i);
                    String nativeAdType = nativeAdObject.optString("nativeAdType");
                    if(nativeAdType != null){
                        // A missing nativeAdType reads as "", so parseInt throws. The generic
                        // catch ends the loop, and entries already put into the map remain.
                        int adType  = Integer.parseInt(nativeAdType);
                        // The key is case-sensitive. An entry without an AdPlacementRatio array is
                        // skipped and adds nothing to the map.
                        JSONArray adPlacementRatioArray = nativeAdObject.optJSONArray("AdPlacementRatio");
                        if(adPlacementRatioArray != null){
                            List<AdPlacementRatio> adPlacementRatioList = new ArrayList<>();
                            for(int j = 0 ; j < adPlacementRatioArray.length(); ++ j){
                                JSONObject adPlacementRatioObject = adPlacementRatioArray.optJSONObject(j) ;
                                if(adPlacementRatioObject != null) {
                                    AdPlacementRatio adPlacementRatio = new AdPlacementRatio();
                                    // The keys are adPlacement and Ratio, with a capital R. A
                                    // missing or non-numeric value throws, and that entry's whole
                                    // list is dropped, because put runs only after the inner loop
                                    // ends.
                                    adPlacementRatio.adPlacement = Integer.parseInt(adPlacementRatioObject.optString("adPlacement"));
                                    adPlacementRatio.ratio = Integer.parseInt(adPlacementRatioObject.optString("Ratio"));
                                    adPlacementRatioList.add(adPlacementRatio);
                                }
                            }
                            // A later entry with the same adType replaces the list from an earlier
                            // entry.
                            adPlacementRatios.put(adType, adPlacementRatioList);
                        }
                    }
                }


            } catch (JSONException e) {
                // A JSONException, for example from an array element that is not an object, is
                // printed. Any other exception is ignored silently. Either one stops the loop at
                // that point.
                e.printStackTrace();
            }catch (Exception e){

            }
        }
    }


    public boolean isVideoPreferCC() {
        return isVideoPreferCC;
    }

    /**
     * Returns the raw videoStrategy text, or "" when the key was absent.
     */
    public String getVideoStrategy() {
        return videoStrategy;
    }

    public int getTotalLimitVPN() {
        return totalLimitVPN;
    }

    /**
     * Returns "" unless the videoStrategy object had videoLimitVPN.
     */
    public String getVideoLimitVPN() {
        return videoLimitVPN;
    }

    public boolean isKiipAdEnable() {
        return kiipAdEnable;
    }
}
