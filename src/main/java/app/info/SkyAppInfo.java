/*
 * Holds the app's process-wide account, config and session state in one lazily built singleton,
 * whose constructor queues a task that loads log, region, ad-switch and DNS flags from
 * preferences. Server answers reach it as JSON or beans through setConfigJson, parseUserMessage,
 * applyUserAssets and setDpConfigBeans. These parse the data, keep it in fields, save it to
 * preferences and then notify ZalviDexManager or post EventBus events. Most getters read the field
 * first and reload it from preferences only when it is empty or at its sentinel, so values survive
 * a restart without a new server call.
 */
package app.info;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import de.greenrobot.event.EventBus;

import app.device2.ActivityUtil;
import app.device2.CountryCode;
import app.device2.LocalInfo;
import app.resources2.ResourceIds;
import app.prefs.AppPrefs;
import app.prefs.SkyInfoPrefs;
import app.settings.AppSettings;
import app.settings.PermanentPrefs;
import app.db.DatabaseHelper;
import app.handler.TpClient;
import app.dialog2.ZoneAssist;
import app.consent.BillingDataManager;
import app.consent.ZalviDexManager;
import app.util2.CountryUtils;
import app.util2.EventBusUtils;
import me.elrania.app.vpn.utils.JsonUtils;
import ad.testconfig.TestAdConfig;
import app.device3.AppContext;
import app.event.RefreshEvent2;
import app.event.ShowGuideEvent;
import app.callback.AdCallback;
import app.callback.AppSession;
import app.callback.StateListener;

import java.util.List;
import java.util.UUID;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.vpn.beans.vpn.HostInfo;

import zalvidex.bean.ConfigBean;
import zalvidex.bean.InviteDataBeans;
import zalvidex.bean.NewCountryBean;
import zalvidex.bean.OnShareTrafficGetBean;
import zalvidex.bean.config.DpConfigBeans;
import zalvidex.bean.userasset.TrafficPlan;
import zalvidex.bean.userasset.UserAssetsBeans;
import zalvidex.bean.userasset.UserMessageBeans;
import zalvidex.utils.AlertDialogUtils;

public class SkyAppInfo {

    public static int sFlag = 1;

    /**
     * Static, so it needs no instance; it only clears stored messages through DatabaseHelper and
     * leaves every field of the singleton as it is.
     */
    public static void cleanOldData() {
        DTLog.i("SkyAppInfo", "SkyAppInfo clean old data");
        DatabaseHelper.getInstance().clearMessages();
    }

    private InviteDataBeans inviteData;
    private HostInfo hostInfo;
    private int status;
    private NewCountryBean.ZoneListBean zoneListBean;
    private TrafficPlan trafficPlan;
    private float ratio = 1.0f;
    /**
     * -1 means not yet loaded: getServerTime then reads the saved redeem expiry once, while
     * setServerTime writes both the field and preferences.
     */
    private long serverTime = -1;
    private String privacyPolicyUrl;
    private String serviceTermsUrl;
    public boolean dns1Enable = true;
    public int counter;
    private StateListener listener = null;
    private OnShareTrafficGetBean shareTrafficBean;

    private String ispInfo;

    public String sharedKey;
    /**
     * Starts at 1 (on) and stays there until the delayed init task or a setter replaces it, so
     * early isAdSwitchOn calls see the on state.
     */
    private int adSwitchState = 1;
    private UserAssetsBeans userAssets;
    private AdCallback adCallback = null;
    private boolean trialCallEnabled = true;
    private ConfigBean configBean;
    private AppSession session = null;

    private boolean flagV = false;

    private String installId = "";

    private String uuid = "";

    private String clientToken = "";
    private String clientIp = "";

    /**
     * Set together with bootTimestamp by setServerTimeOffset; getCurrentServerTime needs both to
     * be non-zero.
     */
    private long serverTimeOffset = 0L;
    private long bootTimestamp = 0L;

    public boolean isActivated = false;

    /** The free-trial page shows the configured guide image only when set, else its own picture. */
    public boolean guideImageEnabled = false;

    private FirebaseRemoteConfig remoteConfig;

    private DpConfigBeans dpConfigBeans;

    private static int sCounter = 0;

    private boolean adSwitchOverride = false;

    /**
     * The JVM creates the instance on the first getInstance call, and class initialization makes
     * that creation happen only once even across threads.
     */
    private static class InstanceHolder {
        private static final SkyAppInfo instance = new SkyAppInfo();
    }

    public static SkyAppInfo getInstance() {
        return InstanceHolder.instance;
    }

    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public boolean isAdSwitchOverride() {
        return adSwitchOverride;
    }

    public long getServerTime() {
        if (this.serverTime == -1) {
            this.serverTime = SkyInfoPrefs.getRedeemExpiredTime();
        }
        return this.serverTime;
    }

    public String getPrivacyPolicyUrl() {
        // Reads the configBean field directly rather than through getConfigBean, so a config saved
        // in preferences but not yet loaded is ignored and the URL given to setPrivacyPolicyUrl is
        // returned.
        if (configBean != null && !TextUtils.isEmpty(configBean.getPrivacyPolicyUrl())) {
            return configBean.getPrivacyPolicyUrl();
        }
        return privacyPolicyUrl;
    }

    public String getServiceTermsUrl() {
        if (configBean != null && !TextUtils.isEmpty(configBean.getServiceTermsUrl())) {
            return configBean.getServiceTermsUrl();
        }
        return serviceTermsUrl;
    }

    public AdCallback getAdCallback() {
        return adCallback;
    }

    public String getClientToken() {
        return clientToken;
    }

    public String getClientIp() {
        // An empty field falls back to the saved value, so setClientIp's persisted address is
        // found again after a restart.
        if (TextUtils.isEmpty(clientIp)) {
            clientIp = PermanentPrefs.getInstance().getString("clientIp", "");
        }
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        if (TextUtils.isEmpty(clientIp))
            return;
        this.clientIp = clientIp;
        PermanentPrefs.getInstance().putString("clientIp", this.clientIp);
        ZalviDexManager.getInstance().onPreparing();
    }

    private void initLogAndConfig() {
        try {
            // Deferred with a zero delay instead of run inline, so until the task runs, fields
            // such as adSwitchState and dns1Enable keep their declared defaults; any exception
            // while scheduling is swallowed.
            AppContext.runDelayed(new Runnable() {
                @Override
                public void run() {
                    SkyAppInfo.this.setLogEnabled(AppSettings.isLogEnabled() || DTLog.isLocalDebug());
                    CountryUtils.openChinaUser = AppSettings.isChinaEnabled();
                    SkyAppInfo.this.adSwitchState = SkyInfoPrefs.getNeedAdSwitchOn();
                    // Only a stored value of exactly 1 enables it; 0 or any other value disables
                    // it.
                    SkyAppInfo.this.dns1Enable = SkyInfoPrefs.getIrDns1Enable() == 1 ? true : false;
                    DTLog.i("SkyAppInfo", "dns1Enable =" + dns1Enable);
                    DTLog.i("SkyAppInfo", "init isHostOnR=" + SkyAppInfo.this.adSwitchState);
                }
            }, 0);
        } catch (Exception e) {

        }
    }

    private SkyAppInfo() {
        initLogAndConfig();
    }

    public void setConfigJson(String configBeanJson) {
        ConfigBean configBean = JsonUtils.parseObject(configBeanJson, ConfigBean.class);
        // The raw JSON is saved even when parsing fails, but the in-memory bean changes only when
        // parsing succeeds, so a bad answer keeps the previous config for this run.
        SkyInfoPrefs.setPaymentMethod(configBeanJson);
        if (configBean == null)
            return;
        this.configBean = configBean;
    }

    public boolean isTrialCallEnabled() {
        return trialCallEnabled;
    }

    public TrafficPlan getTrafficPlan() {
        if (trafficPlan == null) {
            // Lazily rebuilt from the JSON that setTrafficPlan saved; hasTrafficPlan depends on
            // this reload.
            trafficPlan = JsonUtils.parseObject(SkyInfoPrefs.getSubsTrafficPlan(), TrafficPlan.class);
        }
        return trafficPlan;
    }

    public boolean hasTrafficPlan() {
        return getTrafficPlan() != null;
    }


    public int getSharedCounter() {
        return sCounter;
    }

    public boolean isAdSwitchOn() {
        // Test mode takes priority and returns its own flag; after that, the Google setting forces
        // false, and otherwise the result is true only when adSwitchState is exactly 1.
        if (TestAdConfig.getInstance().loadTestMode()) {
           return TestAdConfig.getInstance().getTestBlackMode();
        } if (AppSettings.isGoogleEnabled()) {
            DTLog.i("SkyAppInfo", "switch is on,return");
            return false;
        }
        if (getAdSwitchState() != 1) {
            DTLog.i("SkyAppInfo", "isAdSwitchOn =false");
            return false;
        }
        DTLog.i("SkyAppInfo", "isAdSwitchOn =true");
        return true;
    }

    public boolean needsUpdate() {
        // The checks run in a fixed order: the force switch wins, then the settings ad switch
        // returns false, then an on ad switch returns true, and only after that is the version
        // compared.
        if (AppSettings.isAdForceSwitchOn()) {
            return true;
        }
        if (AppSettings.isAdSwitchOn()) {
            DTLog.i("SkyAppInfo", "switch is on,return");
            return false;
        }
        if (isAdSwitchOn()) {
            DTLog.i("SkyAppInfo", "switch is on,return");
            return true;
        } else {

            try {
                ConfigBean configBean = getConfigBean();
                if (configBean != null) {
                    // An anForceEPR value of exactly "1" returns true before any version is
                    // compared.
                    if (TextUtils.equals(configBean.getAnForceEPR(), "1")) {
                        return true;
                    }
                    String strServerVersion = configBean.getLastestVersion();
                    String[] versionServerStrs = strServerVersion.split("\\.");
                    String strClientVersion = ActivityUtil.getVersionName(AppContext.getContext());
                    String[] versionClientStrs = strClientVersion.split("\\.");
                    // Walks the dot-separated parts of the server version. The first part where
                    // the server number is lower than the client number returns true, a higher
                    // server number returns false, and all equal parts fall through to false.
                    // Example: server "2.3.1" against client "2.4.0" is equal at index 0, then 3 <
                    // 4 at index 1, so it returns true. A client with fewer parts, or a part that
                    // is not a number, throws and is caught, which gives false.
                    for (int idx = 0; idx < versionServerStrs.length; idx++) {
                        if (Integer.valueOf(versionServerStrs[idx]) <= Integer.valueOf(versionClientStrs[idx])) {
                            if (Integer.valueOf(versionServerStrs[idx]) < Integer.valueOf(versionClientStrs[idx])) {
                                return true;
                            }
                        } else {
                            //server is more latest ver.
                            return false;
                        }
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    public void parseUserMessage(String resultMessge) {
        UserMessageBeans userMessageBeans = JsonUtils.parseObject(resultMessge, UserMessageBeans.class);
        // Only a result code of 1 counts as success; then the raw JSON is kept under the account
        // key even when it has no data section.
        if (userMessageBeans != null && userMessageBeans.getResult() == 1) {
            LocalInfo.saveString(LocalInfo.userAccountInfoKey, resultMessge);
            if (userMessageBeans.getData() != null)
                applyUserAssets(userMessageBeans.getData());
        } else {
            DTLog.e("SkyAppInfo", "query user assets error " + resultMessge);
        }
    }

    public void applyUserAssets(UserAssetsBeans userAssets) {
        if (userAssets == null)
            return;
        this.userAssets = userAssets;
        try {
            // The trial flag is reset on every call, so a missing or non-1 value turns it off.
            if (userAssets.getCanTrialCallPlans() == 1) {
                SkyAppInfo.getInstance().setTrialCallEnabled(true);
            } else {
                SkyAppInfo.getInstance().setTrialCallEnabled(false);
            }

            // With no plans, the expiry is set to 0 and the saved plan is cleared, which replaces
            // any values from an earlier answer.
            if (userAssets.getCallPlans() == null || userAssets.getCallPlans().size() == 0) {
                this.setTrafficPlan(null);
                SkyAppInfo.getInstance().setServerTime(0);
            } else {
                long endTime = 0;
                // The expiry comes from the first plan whose redeem code is 12. If none has that
                // code, endTime stays 0 and is still saved.
                for (TrafficPlan callPlan : userAssets.getCallPlans()) {
                    if (callPlan.getRedeemCode() == 12) {
                        endTime = callPlan.getEndTime();
                        break;
                    }
                }
                SkyAppInfo.getInstance().setServerTime(endTime);
                TrafficPlan valiPlan = null;
                // The active plan is the first one with redeem code 0 or 2. If neither is present,
                // null is stored, so hasTrafficPlan becomes false.
                for (TrafficPlan callPlan : userAssets.getCallPlans()) {
                    if (callPlan.getRedeemCode() == 0 || callPlan.getRedeemCode() == 2) {
                        valiPlan = callPlan;
                        break;
                    }
                }
                this.setTrafficPlan(valiPlan);
            }

            BillingDataManager.getInstance().updateUserAssets(this.userAssets);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted outside the try block, so listeners are told to refresh after any non-null input,
        // even when processing above threw.
        EventBus.getDefault().post(new RefreshEvent2(true));
    }

    public boolean isValidAppKey() {
        // Debug builds always pass. Otherwise an empty device id fails, and only an exact match
        // with one of the six fixed ids passes.
        if (DTLog.isLocalDebug() || DTLog.isDbg()) {
            return true;
        }
        String key = TpClient.getInstance().getDeviceId();
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (key.equals("And.ebcbe37a592db4f6044c2c0be89f1a67.fvpn") ||
                key.equals("And.e70e4f816b6c1d9684b43f0e37cb4951.fvpn") ||
                key.equals("And.3cebde00b046c4942d133f00fb435639.fvpn")) {
            return true;
        } else if (key.equals("And.10dfab260562b4d9b8d5809629ced3e1.fvpn") ||
                   key.equals("And.dbcce7fd73af66a123623f4563bbeb81.fvpn") ||
                   key.equals("And.daff4f377c81d5ac09ee860e375b659a.fvpn"))
            return true;
        return false;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public NewCountryBean.ZoneListBean getZoneListBean() {
        return zoneListBean;
    }

    public void setZoneListBean(NewCountryBean.ZoneListBean zoneListBean) {
        this.zoneListBean = zoneListBean;
    }

    public StateListener getListener() {
        return listener;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
        // Persisted on every call, including the 0 that applyUserAssets writes when there are no
        // plans.
        SkyInfoPrefs.setRedeemExpiredTime(serverTime);
    }

    public void setLogEnabled(boolean enabled) {
        DTLog.enableLog = enabled;
    }

    public void setDebugFlag(boolean dbg) {

    }

    public void setTrialCallEnabled(boolean enabled) {
        this.trialCallEnabled = enabled;
    }

    public DpConfigBeans getDpConfigBeans() {
        try {
            if (dpConfigBeans == null) {
                // Parsed from preferences only while the field is null; a parse failure is printed
                // and leaves it null for the next call to try again.
                dpConfigBeans = JsonUtils.parseObject(AppPrefs.getString("dpConfigBeansKey"), DpConfigBeans.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpConfigBeans;
    }

    public void setTrafficPlan(TrafficPlan trafficPlan) {
        this.trafficPlan = trafficPlan;
        if (trafficPlan == null) {
            SkyInfoPrefs.setSubsTrafficPlan("");
        } else {
            // Every call, including a call with null, ends by notifying ZalviDexManager, so
            // setting the plan also signals that setup is done.
            SkyInfoPrefs.setSubsTrafficPlan(JsonUtils.Object2Json(trafficPlan));
        }
        ZalviDexManager.getInstance().onSetupDone();
    }

    public void setTestFlag(boolean f) {

    }

    public void setDpConfigBeans(String dpConfigBeansStr) {
        try {
            DpConfigBeans dpConfigBeans = JsonUtils.parseObject(dpConfigBeansStr, DpConfigBeans.class);
            // A null parse result makes this line throw, and the catch skips it. A bean with no
            // data is neither stored nor kept in memory.
            if (dpConfigBeans.getData() != null) {
                AppPrefs.putString("dpConfigBeansKey", dpConfigBeansStr);
                this.dpConfigBeans = dpConfigBeans;
                // The guide event is posted only for users with no traffic plan and only when the
                // new config has a guide section.
                if (!hasTrafficPlan()) {
                    if (dpConfigBeans.getData().getGuide() != null) {
                        EventBusUtils.post(new ShowGuideEvent());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FirebaseRemoteConfig getRemoteConfig() {
        initRemoteConfig();
        return remoteConfig;
    }

    public void initRemoteConfig() {
        try {
            // Runs the setup once and loads the defaults from the bundled resource. Exceptions are
            // swallowed, so getRemoteConfig can return null if this fails.
            if (remoteConfig == null) {
                remoteConfig = FirebaseRemoteConfig.getInstance();
                remoteConfig.setDefaultsAsync(app.resources2.ResourceIds.firebaseconfig);
            }
        } catch (Exception e) {

        }
    }

    public void setHostInfo(HostInfo hostInfo) {
        this.hostInfo = hostInfo;
    }

    public HostInfo getHostInfo() {
        return hostInfo;
    }

    public InviteDataBeans getInviteData() {
        return inviteData;
    }

    public void setInviteData(InviteDataBeans inviteData) {
        this.inviteData = inviteData;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public String toString() {
        return "SkyAppInfo{" +
                ", isActivated=" + isActivated +
                ", newCountryBean=" + ZoneAssist.getCountryBean() +
                '}';
    }

    public float getRatio() {
        return ratio;
    }


    public int getAdSwitchState() {
        return adSwitchState;
    }

    public void setAdSwitchState(int value) {
        // Unlike setHostOnR, this persists the value, so the delayed init task on the next launch
        // restores it.
        this.adSwitchState = value;
        SkyInfoPrefs.setNeedAdSwitchOn(value);
        DTLog.i("SkyAppInfo", "setNeedAdSwitchOn = " + value);
    }

    public String getInstallId() {
        // Only reads the permanent preferences; nothing in this class writes installId, so it
        // stays empty until another component stores it.
        if (TextUtils.isEmpty(installId)) {
            installId = PermanentPrefs.getInstance().getString("installId", "");
        }
        return installId;
    }

    public String getUuid() {
        if (TextUtils.isEmpty(uuid)) {
            // Created in memory and never saved, so each process start produces a new value.
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    public void setIspInfo(String ispInfoStr) {
        // An empty value is kept in memory, but nothing is persisted or notified. getIspInfo then
        // falls back to the last saved value.
        ispInfo = ispInfoStr;
        if (TextUtils.isEmpty(ispInfo))
            return;
        LocalInfo.saveString("ispInfo", ispInfo);
        ZalviDexManager.getInstance().setIsp();
    }

    public String getIspInfo() {
        if (TextUtils.isEmpty(ispInfo)) {
            ispInfo = LocalInfo.getStringSep("ispInfo", "");
        }
        return ispInfo;
    }

    public void setClientToken(String clientToken) {
        this.clientToken = clientToken;
    }

    public void setServerTimeOffset(long serverTimeOffset) {
        // 0 is ignored, so an offset of 0 can never be stored and the clock stays unset. A
        // non-zero offset also records the current elapsedRealtime as the reference point.
        if (serverTimeOffset == 0)
            return;
        this.serverTimeOffset = serverTimeOffset;
        bootTimestamp = SystemClock.elapsedRealtime();
        ZalviDexManager.getInstance().onReady();
    }

    public void setSession(AppSession session) {
        this.session = session;
    }

    public AppSession getSession() {
        return this.session;
    }

    public void setPrivacyPolicyUrl(String url) {
        if (TextUtils.isEmpty(url))
            return;
        this.privacyPolicyUrl = url;
    }

    public void setServiceTermsUrl(String url) {
        if (TextUtils.isEmpty(url))
            return;
        this.serviceTermsUrl = url;
    }

    public long getCurrentServerTime() {
        // Returns -1 until a non-zero offset has been set. After that it is the offset plus the
        // milliseconds elapsed since it was set; for example, an offset of 1,000,000 read 5,000 ms
        // later gives 1,005,000. elapsedRealtime keeps counting during sleep and ignores changes
        // to the wall clock.
        if (this.serverTimeOffset == 0 || bootTimestamp == 0)
            return -1;
        //serverTime = timestampOfNow - timestamp + timestampOfOffset.
        return SystemClock.elapsedRealtime() - bootTimestamp + serverTimeOffset;
    }

    public boolean isCnRegion() {
        // Debug builds always count as CN. Otherwise the detected code is compared ignoring case,
        // while the locale country must match "CN" exactly.
        if (DTLog.isLocalDebug() || DTLog.isDbg()) {
            return true;
        }
        String cc = CountryCode.detectCountryCode();
        if ("CN".equalsIgnoreCase(cc)) {
            return true;
        }
        String localeCountry = AppContext.getContext().getResources().getConfiguration().locale.getCountry();
        if ("CN".equals(localeCountry)) {
            return true;
        }
        return false;
    }

    public ConfigBean getConfig() {
        return getConfigBean();
    }

    /**
     * The ad switch state a login answer carries (1 = on).
     */
    public void setHostOnR(int hostOnR) {
        // Changes only the in-memory state without persisting it, so after a restart the init task
        // reloads whatever setAdSwitchState last saved.
        this.adSwitchState = hostOnR;
    }

    public AlertDialogUtils getDialogHelper() {
        // Returns a new dialog helper bound to the application context on every call.
        return new AlertDialogUtils(AppContext.getContext());
    }

    public ConfigBean getConfigBean() {
        try {
            // If the field is null, the config is loaded from the JSON that setConfigJson saved.
            // When neither is available, an empty ConfigBean is cached, so callers never get null,
            // although its fields may be empty.
            if (configBean == null) {
                configBean = JsonUtils.parseObject(SkyInfoPrefs.getPaymentMethod(), ConfigBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (configBean == null) {
            configBean = new ConfigBean();
            DTLog.i("SkyAppInfo", "mConfigBean = new ConfigBean();");
        }
        return configBean;
    }
}
