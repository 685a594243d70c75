/*
 * Keeps the server's configuration as one object that Gson turns into JSON and back. getInstance
 * loads it on first use from the stored JSON, or starts from defaults, and hands out that same
 * object afterwards. The setters change only this object, and values survive a restart only after
 * saveConfig writes the whole object again. The common app config is kept as a raw JSON string and
 * parsed each time getAppCommonConfig is called.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.ad.config.AdConfigManager;
import app.device3.AppContext;
import me.elrania.app.im.datatype.DTGetConfigVersionCodeListResponse;
import me.elrania.app.im.log.DTLog;
import zalvidex.bean.entity.OpenAppAdConfig;

/**
 * The app configuration the server sends (config property list), kept in the "app_config"
 * SharedPreferences file as JSON: saveConfig writes it, getInstance reads it back.
 */
public class AppConfig {

    private static final String TAG = "AppConfig";
    private static final String PREFS_NAME = "app_config";
    private static final String KEY_CONFIG = "config";

    /**
     * Guarded by the synchronized getInstance; it is null until the first call.
     */
    private static AppConfig instance;

    /**
     * Gson writes and reads fields by their names. Renaming or retyping a field therefore makes an
     * older stored config lose that value on load, and the field stays at its default (0, false or
     * null).
     */
    private int versionCode;
    private boolean inviteAllFacebook;
    private boolean inviteAllEmail;
    private int voiceFrameSize;
    private int ringtoneHandleFlag;
    private boolean pstnVadEnabled;
    private boolean pstnFecEnabled;
    private double creditToTrafficRatio;
    private String inviteMatchUrl;
    private boolean uploadContactData;
    private int callCtrlFlag;
    private int showDownloadOfferCount;
    private boolean autoLaunchOfferEnabled;
    private float autoLaunchOfferPercent;
    private boolean mediabrixEnabled;
    private boolean interstitialAdEnabled;
    private int supersonicAdsPercent;
    private boolean freecallFeedbackEnabled;
    private int freeCallReportRate;
    private int pstnCallReportRate;
    private int closeKeyboardWaitTime;
    private boolean showFlurryInMsgListEnable;
    private int kiipReward;
    private int gaSampleRate;
    private int appseePercent;
    private boolean portoutEnabled;
    private boolean s3TransformEnabled;
    private boolean appwallEnabled;
    private String gdtPlacementId;
    private String gdtAppId;
    private boolean newPingEnabled;
    private String blockedLanguageList;
    private String kazoolinkConfig;
    private String fnConfig;
    private String vpnCountryList;
    private String dingCreditConfig;
    private String appCommonConfigJson;
    private boolean readyFlag;
    private boolean logEnabled;

    /**
     * The first call reads SharedPreferences on the calling thread. Later calls return the same
     * object, so changes made through it are seen by every caller.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static AppConfig load() {
        try {
            // Any failure, such as stored JSON that no longer fits this class, is logged and gives
            // a fresh config with all defaults, including versionCode 0.
            String json = prefs().getString(KEY_CONFIG, null);
            if (!TextUtils.isEmpty(json)) {
                AppConfig config = new Gson().fromJson(json, AppConfig.class);
                // Gson may return null, for example for a stored JSON null, so a default object is
                // made instead.
                if (config != null) {
                    return config;
                }
            }
        } catch (Exception e) {
            DTLog.e(TAG, "load config failed " + e);
        }
        return new AppConfig();
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveConfig() {
        // Gson leaves out static fields such as the instance and the keys. apply() writes in the
        // background, while the object in memory already holds the values.
        prefs().edit().putString(KEY_CONFIG, new Gson().toJson(this)).apply();
    }

    /**
     * The native client reported the server's config versions: while no config is held yet, the
     * config property list is fetched (AdConfigManager applies and saves it).
     */
    public void checkConfigVersion(DTGetConfigVersionCodeListResponse response) {
        DTLog.i(TAG, "checkConfigVersion errCode=" + response.getErrCode() + " versionCode=" + versionCode);
        // Only the error code of the response is read. A fetch starts when the code is 0 and no
        // common config is held, for example on a first run with versionCode 0. Once
        // appCommonConfigJson is set, no fetch starts here.
        if (response.getErrCode() == 0 && TextUtils.isEmpty(appCommonConfigJson)) {
            AdConfigManager.fetchConfigPropertyList(versionCode);
        }
    }

    /** Version of the config held; 0 before the first config arrived. */
    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Changes the version that checkConfigVersion passes to the fetch; it survives a restart only
     * after saveConfig.
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isNewPingEnabled() {
        return newPingEnabled;
    }

    public void setNewPingEnabled(boolean newPingEnabled) {
        this.newPingEnabled = newPingEnabled;
    }

    /** The store review flag (facebookInreview). */
    public boolean isReadyFlag() {
        return readyFlag;
    }

    public boolean isUploadContactData() {
        return uploadContactData;
    }

    public void setUploadContactData(boolean uploadContactData) {
        this.uploadContactData = uploadContactData;
    }

    public String getAppCommonConfigJson() {
        return appCommonConfigJson;
    }

    /**
     * A non-empty value here stops checkConfigVersion from fetching; null or an empty string lets
     * it fetch again.
     */
    public void setAppCommonConfigJson(String appCommonConfigJson) {
        this.appCommonConfigJson = appCommonConfigJson;
    }

    /**
     * The common app config the server sends as JSON (appCommonConfigJson); fields are empty
     * while none has been received.
     */
    public AppCommonConfig getAppCommonConfig() {
        // A new object is parsed on every call, so changing the one returned changes neither
        // appCommonConfigJson nor what is saved.
        AppCommonConfig config = null;
        if (!TextUtils.isEmpty(appCommonConfigJson)) {
            try {
                config = new Gson().fromJson(appCommonConfigJson, AppCommonConfig.class);
            } catch (Exception e) {
                // Unparseable JSON is only logged, and the caller still gets an empty config
                // rather than null; for example, openAppAd stays null.
                DTLog.e(TAG, "parse appCommonConfig failed " + e);
            }
        }
        return config != null ? config : new AppCommonConfig();
    }

    /** The parts of the common app config the ads read. */
    public static class AppCommonConfig {
        public String kAdmobRewardVideoAdAppId;
        public String kAdmobRewardVideoAdPlacementId;
        public OpenAppAdConfig openAppAd;
    }

    /** Log to file also in a release build (the diagnose page's switch). */
    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        // DTLog.enableLog changes at once, while the field reaches storage only with the next
        // saveConfig. Gson sets the field directly on load, without calling this setter.
        DTLog.enableLog = logEnabled;
    }

    /**
     * This setter and those below it only store a value in this object; the value survives a
     * restart once saveConfig runs.
     */
    public void updateAppseePercent(int appseePercent) {
        this.appseePercent = appseePercent;
    }

    public void setInviteAllFacebook(boolean inviteAllFacebook) {
        this.inviteAllFacebook = inviteAllFacebook;
    }

    public void setInviteAllEmail(boolean inviteAllEmail) {
        this.inviteAllEmail = inviteAllEmail;
    }

    public void setVoiceFrameSize(int voiceFrameSize) {
        this.voiceFrameSize = voiceFrameSize;
    }

    public void setRingtoneHandleFlag(int ringtoneHandleFlag) {
        this.ringtoneHandleFlag = ringtoneHandleFlag;
    }

    public void setPstnVadEnabled(boolean pstnVadEnabled) {
        this.pstnVadEnabled = pstnVadEnabled;
    }

    public void setPstnFecEnabled(boolean pstnFecEnabled) {
        this.pstnFecEnabled = pstnFecEnabled;
    }

    /**
     * Gson by default refuses NaN and infinite numbers, so after such a value saveConfig would
     * throw instead of saving.
     */
    public void setCreditToTrafficRatio(double creditToTrafficRatio) {
        this.creditToTrafficRatio = creditToTrafficRatio;
    }

    public void setInviteMatchUrl(String inviteMatchUrl) {
        this.inviteMatchUrl = inviteMatchUrl;
    }

    public void setCallCtrlFlag(int callCtrlFlag) {
        this.callCtrlFlag = callCtrlFlag;
    }

    public void setShowDownloadOfferCount(int showDownloadOfferCount) {
        this.showDownloadOfferCount = showDownloadOfferCount;
    }

    public void setAutoLaunchOfferEnabled(boolean autoLaunchOfferEnabled) {
        this.autoLaunchOfferEnabled = autoLaunchOfferEnabled;
    }

    public void setAutoLaunchOfferPercent(float autoLaunchOfferPercent) {
        this.autoLaunchOfferPercent = autoLaunchOfferPercent;
    }

    public void setMediabrixEnabled(boolean mediabrixEnabled) {
        this.mediabrixEnabled = mediabrixEnabled;
    }

    public void setInterstitialAdEnabled(boolean interstitialAdEnabled) {
        this.interstitialAdEnabled = interstitialAdEnabled;
    }

    public void setSupersonicAdsPercent(int supersonicAdsPercent) {
        this.supersonicAdsPercent = supersonicAdsPercent;
    }

    public void setFreecallFeedbackEnabled(boolean freecallFeedbackEnabled) {
        this.freecallFeedbackEnabled = freecallFeedbackEnabled;
    }

    public void setFreeCallReportRate(int freeCallReportRate) {
        this.freeCallReportRate = freeCallReportRate;
    }

    public void setPstnCallReportRate(int pstnCallReportRate) {
        this.pstnCallReportRate = pstnCallReportRate;
    }

    public void setCloseKeyboardWaitTime(int closeKeyboardWaitTime) {
        this.closeKeyboardWaitTime = closeKeyboardWaitTime;
    }

    public void setShowFlurryInMsgListEnable(boolean showFlurryInMsgListEnable) {
        this.showFlurryInMsgListEnable = showFlurryInMsgListEnable;
    }

    public void setKiipReward(int kiipReward) {
        this.kiipReward = kiipReward;
    }

    public void setGaSampleRate(int gaSampleRate) {
        this.gaSampleRate = gaSampleRate;
    }

    public void setPortoutEnabled(boolean portoutEnabled) {
        this.portoutEnabled = portoutEnabled;
    }

    public void setS3TransformEnabled(boolean s3TransformEnabled) {
        this.s3TransformEnabled = s3TransformEnabled;
    }

    public void setAppwallEnabled(boolean appwallEnabled) {
        this.appwallEnabled = appwallEnabled;
    }

    public void setGdtPlacementId(String gdtPlacementId) {
        this.gdtPlacementId = gdtPlacementId;
    }

    public void setGdtAppId(String gdtAppId) {
        this.gdtAppId = gdtAppId;
    }

    /**
     * String values are kept as given. Gson leaves null fields out of the saved JSON, so a null
     * comes back as null after loading.
     */
    public void setBlockedLanguageList(String blockedLanguageList) {
        this.blockedLanguageList = blockedLanguageList;
    }

    public void setKazoolinkConfig(String kazoolinkConfig) {
        this.kazoolinkConfig = kazoolinkConfig;
    }

    public void setFnConfig(String fnConfig) {
        this.fnConfig = fnConfig;
    }

    public void setVpnCountryList(String vpnCountryList) {
        this.vpnCountryList = vpnCountryList;
    }

    public void setDingCreditConfig(String dingCreditConfig) {
        this.dingCreditConfig = dingCreditConfig;
    }
}
