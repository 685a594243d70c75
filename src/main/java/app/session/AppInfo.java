package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import analytics.tracker.EventTracker;
import app.device3.AppContext;
import app.device2.ActivityUtil;
import app.device2.DeviceType;
import app.device2.LocalInfo;
import app.handler.TpClient;
import app.tracking2.AppsFlyerConfig;
import org.apache.commons.lang3.StringUtils;

import me.elrania.app.im.log.DTLog;

/**
 * Process-wide holder of session and device values. Most getters load lazily from LocalInfo the
 * first time the field is null or zero, then keep the cached value.
 */
public class AppInfo {
    public static String PREFS_NAME = "CampaignTracking";
    public static String AD_TYPE_KEY = "reportAdType";
    public static String AD_CONTENT_KEY = "reportAdContent";
    public Boolean activated;
    public String sanitizedDeviceId;

    public Boolean adTrackingEnabled;
    public int adClickCount;
    public String systemInfo;
    public String osVersion;
    public String lastAppVersion;
    public String deviceModelInfo;
    public String savedDeviceId;
    public String carrierCode;
    public String userId;
    public int countryCode;
    public int cachedSessionId;
    public int cachedAppId;
    public int versionCode;
    public String campaignInfo;
    public short serverVersion;
    public int networkTypeCache;
    public short networkType;
    public String serverIp;
    public boolean forceAppVersionUpdate;
    public String pushToken;
    public String simOperator;
    public String preActivateCampaign;


    public String referrerSource;
    public int referrerVersion;

    public AdvertisingIdClient.Info advertisingInfo;

    public String pushServerHost;
    public int pushServerPort;

    /**
     * The nested holder class creates the single instance the first time this is called.
     */
    public static final AppInfo getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * cachedAppId and cachedSessionId start at 0 so their getters load them from LocalInfo on
     * first use. campaignInfo starts as "" rather than null, so getCampaignInfo never reads
     * LocalInfo until something sets it back to null.
     */
    public AppInfo() {
        forceAppVersionUpdate = false;

        cachedAppId = 0;
        adClickCount = 0;
        adTrackingEnabled = null;
        cachedSessionId = 0;

        campaignInfo = "";
    }

    public int getAdClickCount() {
        return adClickCount;
    }

    public int getCachedAppId() {
        // Zero means "not loaded", so a real stored value of 0 is looked up again on every call.
        if (cachedAppId == 0) {
            cachedAppId = LocalInfo.getUsedPort();
        }
        return cachedAppId;
    }

    public String getUserId() {
        if (userId == null) {
            userId = LocalInfo.getUserId();
        }
        return userId;
    }

    public boolean hasPushServer() {
        // A push server counts as set only with a non-empty host and a positive port.
        // clearPushServer resets both fields to fail this test.
        if (pushServerHost != null && pushServerHost.length() > 0 && pushServerPort > 0) {
            return true;
        }
        return false;
    }

    public void incrementAdClickCount() {
        this.adClickCount++;
    }

    public Boolean getActivated() {
        // activated is a boxed Boolean, so null means "not loaded yet". Once set, false is cached
        // and not reloaded.
        if (activated == null) {
            activated = LocalInfo.isActivated();
        }
        return activated;
    }

    public boolean isForceAppVersionUpdate() {
        return forceAppVersionUpdate;
    }

    public void clearPushServer() {
        pushServerHost = null;
        pushServerPort = 0;
        // Clears the persisted address too, so a later lazy load does not bring the old server
        // back.
        LocalInfo.clearServerAddress(AppContext.getContext());
    }

    /**
     * Sends the stored ad content with 5 retries. It also sends the version code and user id; both
     * getters may load from LocalInfo.
     */
    public void reportAdwordsAfterActivate() {
        DTLog.i("DtAppInfo", "reportAdwordsCampaignInfoToServerAfterActivate campaignInfo = " + getSavedAdContent());
        AppsFlyerConfig appflyerConfig = new AppsFlyerConfig();
        appflyerConfig.appKey = getSavedAdContent();
        appflyerConfig.retryCount = 5;
        appflyerConfig.channelName = "GoogleAdWords";
        appflyerConfig.timeout = getInstance().getVersionCode();
        appflyerConfig.appUrl = getInstance().getUserId();

        TpClient.getInstance().reportSearchAd(appflyerConfig);
    }

    public void reportAdwordsBeforeActivate() {
        DTLog.i("DtAppInfo", "reportAdwordsCampaignInfoToServerBeforeActivate campaignInfo = " + preActivateCampaign);
        // Only reports when a pre-activation campaign is present. This variant has 4 retries and
        // sends no version code or user id.
        if (!StringUtils.isEmpty(preActivateCampaign)) {
            AppsFlyerConfig appflyerConfig = new AppsFlyerConfig();
            appflyerConfig.appKey = preActivateCampaign;
            appflyerConfig.retryCount = 4;
            appflyerConfig.channelName = "GoogleAdWords";
            TpClient.getInstance().reportSearchAd(appflyerConfig);
        }
    }

    public void reportAppsFlyerAfterActivate() {
        DTLog.i("DtAppInfo", "reportAppFlyCampaignInfoToServerAfterActivate campaignInfo = " + getSavedAdContent());
        AppsFlyerConfig appflyerConfig = new AppsFlyerConfig();
        appflyerConfig.appKey = getSavedAdContent();
        appflyerConfig.retryCount = 3;
        appflyerConfig.channelName = "AppsFlyer";
        appflyerConfig.timeout = getInstance().getVersionCode();
        appflyerConfig.appUrl = getInstance().getUserId();

        TpClient.getInstance().reportSearchAd(appflyerConfig);
    }

    public void reportCampaignAfterActivate() {
        String adType = getSavedAdType();
        DTLog.i("DtAppInfo", "reportCampaignInfoToServerAfterActivate adType = " + adType);
        // With no saved ad type, nothing is reported. Any type other than "GoogleAdWords" is sent
        // through the AppsFlyer path.
        if (!StringUtils.isEmpty(adType)) {

            if ("GoogleAdWords".equals(adType)) {
                reportAdwordsAfterActivate();
            } else {
                reportAppsFlyerAfterActivate();
            }
        }
    }

    public void setReferrer(String referrer, int category) {
        this.referrerSource = referrer;
        this.referrerVersion = category;
        LocalInfo.saveConnectingServer(AppContext.getContext(), referrer, category);
    }

    public void setNetworkTypeCache(int networkTypeCache) {
        this.networkTypeCache = networkTypeCache;
    }

    public void setNetworkType(short networkType) {
        this.networkType = networkType;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Runs the change hook before saving, so the hook still sees the previously stored state.
     */
    public void updateServerHost(String serverIp) {
        onServerHostChanged(serverIp);
        LocalInfo.saveActivatedDeviceId(serverIp);
    }

    public void onServerHostChanged(String serverIp) {

    }

    public void saveLastSyncTime(long time) {
        LocalInfo.saveActivatedDeviceIdTime(time);
    }

    public void updateCarrierCode(String code) {
        onCarrierCodeChanged(code);
        LocalInfo.saveActivatedEmail(code);
    }

    public void onCarrierCodeChanged(String code) {
    }

    public void saveLastAppVersion(String version) {
        setLastAppVersion(version);
        LocalInfo.saveLastAppVer();
    }

    public void onCountryCodeChanged(int countryCode) {
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public void onCachedAppIdChanged(int newCachedAppId) {
    }

    public short getNetworkType() {
        // Fills networkTypeCache but returns networkType. The returned value comes only from
        // setNetworkType.
        if (networkTypeCache == 0) {
            networkTypeCache = LocalInfo.getActivateCountryCode();
        }
        return networkType;
    }


    public void setSavedDeviceId(String savedDeviceId) {
        this.savedDeviceId = savedDeviceId;
    }

    public int getVersionCode() {
        if (versionCode == 0) {
            versionCode = LocalInfo.getActivateType();
        }
        return versionCode;
    }

    public void setAdvertisingInfo(AdvertisingIdClient.Info advertisingInfo) {
        this.advertisingInfo = advertisingInfo;
    }

    public String getCarrierCode() {
        if (carrierCode == null) {
            carrierCode = LocalInfo.getSavedEmailName();
        }
        return carrierCode;
    }

    public void setPushToken(String token) {
        this.pushToken = token;
        LocalInfo.saveIpCountryCode(token);
    }

    public String getServerIp() {
        // Falls back to the loopback address until login supplies the client IP through
        // setServerIp.
        return serverIp == null ? "127.0.0.1" : serverIp;
    }

    public void setActivated(Boolean isActivated) {
        DTLog.i("SkyActivationManager", "setIsActivated : " + isActivated);
        this.activated = isActivated;
    }

    public String getReferrerSource() {
        return referrerSource;
    }

    public void setAdTrackingEnabled(Boolean adTrackingEnabled) {
        this.adTrackingEnabled = adTrackingEnabled;
    }

    public int getReferrerVersion() {
        return referrerVersion;
    }

    public void setCampaignInfo(String campaignInfo) {
        this.campaignInfo = campaignInfo;
    }

    public int getCountryCode() {

        if (countryCode == 0) {
            countryCode = LocalInfo.getCcFromServer();
        }
        return countryCode;
    }

    public void setCachedSessionId(int cachedSessionId) {
        this.cachedSessionId = cachedSessionId;
    }

    public String getSanitizedDeviceId() {
        // Recomputed whenever the cache is null or empty. An empty raw id therefore triggers the
        // replacement again on each call.
        if (TextUtils.isEmpty(sanitizedDeviceId)) {
            // every non-digit character becomes a dash
            String s = ActivityUtil.getRawDeviceId().replaceAll("[^\\d]", "-");
            Log.i("DtAppInfo", "after replace " + s);
            sanitizedDeviceId = s;
        }
        return sanitizedDeviceId;
    }

    public void setLastAppVersion(String lastAppVersion) {
        this.lastAppVersion = lastAppVersion;
    }

    /**
     * Built once per process from the device type, manufacturer and model. For example, type
     * "phone" with "Acme" and "X1" gives "phone_Acme_X1".
     */
    public String getSystemInfo() {
        if (systemInfo == null) {
            systemInfo = String.format("%s_%s_%s",
                    DeviceType.getDeviceType(AppContext.getContext()),
                    Build.MANUFACTURER, Build.MODEL);
        }
        return systemInfo;
    }

    public void setPushServerHost(String pushServerHost) {
        this.pushServerHost = pushServerHost;
    }

    public String getDeviceModelInfo() {
        if (deviceModelInfo == null) {
            deviceModelInfo = String.format("%s_%s", Build.MANUFACTURER, Build.MODEL);
        }
        return deviceModelInfo;
    }

    public void setPushServerPort(int pushServerPort) {
        this.pushServerPort = pushServerPort;
    }


    public String getOsVersion() {
        if (osVersion == null) {
            osVersion = Build.VERSION.RELEASE;
            // Keeps at most 15 characters. "12.1.0-beta-build7" becomes "12.1.0-beta-bui".
            if (osVersion.length() > 15)
                osVersion = osVersion.substring(0, 15);
        }
        return osVersion;
    }

    public void setServerVersion(short serverVersion) {
        this.serverVersion = serverVersion;
    }

    public String getSavedDeviceId() {
        if (savedDeviceId == null) {
            savedDeviceId = LocalInfo.getElraniaId();
        }
        return savedDeviceId;
    }

    public void onVersionCodeChanged(int newCode) {
    }

    public AdvertisingIdClient.Info getAdvertisingInfo() {
        return advertisingInfo;
    }

    public void onServerTimeOffsetChanged(int offset) {
    }

    public String getPushToken() {
        if (pushToken == null) {
            pushToken = LocalInfo.getIpCountryCode();
        }
        return pushToken;
    }

    public void setAdClickCount(int adClickCount) {
        this.adClickCount = adClickCount;
    }

    public void setCachedAppId(int cachedAppId) {
        this.cachedAppId = cachedAppId;
    }

    public Boolean isAdTrackingEnabled() {
        if (adTrackingEnabled == null) {
            adTrackingEnabled = LocalInfo.isActivateDevicesDialogDone();
        }
        return adTrackingEnabled;
    }

    public void setUserId(String userId) {
        // Any exception from tracking is swallowed. The field is assigned before the tracker call,
        // so it keeps the new value even if tracking fails.
        try {
            Log.i("GATracker", "setUserID " + userId);
            this.userId = userId;
            // Empty ids and "0" in any letter case are stored but not passed to the tracker.
            if (!TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase("0")) {
                Log.i("GATracker", "DtAppInfo setUserId " + userId);
                EventTracker.getInstance().setUserId2(userId);
            }
        } catch (Exception e) {
        }

    }

    public String getCampaignInfo() {
        if (campaignInfo == null) {
            campaignInfo = LocalInfo.getIsoCountryCodeFromServer();
        }
        return campaignInfo;
    }

    public void setForceAppVersionUpdate(boolean forceAppVersionUpdate) {
        this.forceAppVersionUpdate = forceAppVersionUpdate;
    }

    public int getCachedSessionId() {
        if (cachedSessionId == 0) {
            cachedSessionId = LocalInfo.getLastAdVerCode();
        }
        return cachedSessionId;
    }

    public String getLastAppVersion() {
        if (lastAppVersion == null) {
            lastAppVersion = LocalInfo.getLastAppVer();
        }
        return lastAppVersion;
    }

    public String getPushServerHost() {
        return pushServerHost;
    }

    public int getPushServerPort() {
        return pushServerPort;
    }

    public short getServerVersion() {
        return serverVersion;
    }

    public String getDefaultValue() {
        return "";
    }

    public String getSavedAdContent() {
        // Returns "" without a context. Callers treat an empty type as "nothing to report".
        if (AppContext.getContext() == null) {
            return "";
        }
        SharedPreferences preferences = AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String skuContent = preferences.getString(AD_CONTENT_KEY, "");
        return skuContent;
    }

    public String getSavedAdType() {
        if (AppContext.getContext() == null) {
            return "";
        }
        SharedPreferences preferences = AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String skuContent = preferences.getString(AD_TYPE_KEY, "");
        return skuContent;
    }


    public String getSimOperator2() {
        if (simOperator == null) {
            // Requires a non-null context, unlike the ad preference getters. Caches the first
            // result, which may be an empty operator string.
            TelephonyManager telephonyManager = ((TelephonyManager)
                    AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE));
            simOperator = telephonyManager.getSimOperator();
        }
        return simOperator;
    }

    /**
     * The JVM creates INSTANCE on first access of this class, so no locking is needed here.
     */
    public static class InstanceHolder {
        public static final AppInfo INSTANCE = new AppInfo();

        public static AppInfo getInstance() {
            return INSTANCE;
        }
    }


    /**
     * Forgets the cached user (id, activation, device id, carrier, country, server port and
     * session), so the getters read them again from LocalInfo.
     */
    public void clear() {
        activated = null;
        userId = null;
        savedDeviceId = null;
        carrierCode = null;
        countryCode = 0;
        cachedAppId = 0;
        cachedSessionId = 0;
    }
}
