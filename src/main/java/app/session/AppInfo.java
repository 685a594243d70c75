/*
 * Holds process-wide session and device state in one shared instance, reached through getInstance.
 * Most getters treat null or 0 as "not loaded yet": on first use they fill the field from
 * LocalInfo, Build or system services and then cache it. Setters mostly change memory only.
 * setConnectingServer, setIpCountryCode, updateActivatedDeviceId and updateActivatedEmail also
 * persist through LocalInfo. The campaign report methods read an ad type and content from the
 * CampaignTracking preferences and pass an AppsFlyerConfig to TpClient.reportSearchAd. clear drops
 * the cached user fields so the next getter calls load them again.
 */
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

public class AppInfo {
    /**
     * Preference file and keys read by getSavedAdType and getSavedAdContent. They are not final,
     * so reassigning one changes where the next read looks.
     */
    public static String PREFS_NAME = "CampaignTracking";
    public static String AD_TYPE_KEY = "reportAdType";
    public static String AD_CONTENT_KEY = "reportAdContent";
    /**
     * A null value means not loaded, so getActivated reads LocalInfo.isActivated. Passing null to
     * setActivated forces that reload.
     */
    public Boolean activated;
    /**
     * Rebuilt by getSanitizedDeviceId whenever it is null or empty, not only on first use.
     */
    public String sanitizedDeviceId;

    /**
     * A null value means not loaded; isActivateDevicesDialogDone then reads it from LocalInfo.
     */
    public Boolean activateDevicesDialogDone;
    /**
     * Kept in memory only, and clear does not reset it; setConnectRetryCount(0) is the way to
     * start over.
     */
    public int connectRetryCount;
    public String systemInfo;
    public String osVersion;
    public String lastAppVersion;
    public String deviceModelInfo;
    public String savedDeviceId;
    public String activatedEmailName;
    public String userId;
    /**
     * A value of 0 means not loaded; getCountryCode then reads LocalInfo.getCcFromServer.
     * LoginManager overwrites it from each login response.
     */
    public int countryCode;
    public int adVersionCode;
    public int usedPort;
    public int activateType;
    public String isoCountryCode;
    public short serverVersion;
    public int areaCode;
    public short activateCountryCode;
    public String clientIp;
    public boolean forceAppVersionUpdate;
    public String ipCountryCode;
    public String simOperator;
    public String preActivateCampaign;


    /**
     * Address and port are set together by setConnectingServer, which also saves them. Their
     * getters return the in-memory values and never load from LocalInfo.
     */
    public String connectingServerAddress;
    public int connectingServerPort;

    /**
     * Stays null until setAdvertisingInfo is called; nothing here loads it.
     */
    public AdvertisingIdClient.Info advertisingInfo;

    /**
     * Host and port are only usable as a pair: hasPushServer checks both, and clearPushServer
     * resets both.
     */
    public String pushServerHost;
    public int pushServerPort;

    public static final AppInfo getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * usedPort and adVersionCode start at 0 so their getters load them from LocalInfo on
     * first use. isoCountryCode starts as "" rather than null, so getIsoCountryCode never reads
     * LocalInfo until something sets it back to null.
     */
    public AppInfo() {
        forceAppVersionUpdate = false;

        usedPort = 0;
        connectRetryCount = 0;
        activateDevicesDialogDone = null;
        adVersionCode = 0;

        isoCountryCode = "";
    }

    public int getConnectRetryCount() {
        return connectRetryCount;
    }

    /**
     * Because 0 means unset, a stored port of 0 makes every call read LocalInfo again.
     */
    public int getUsedPort() {
        if (usedPort == 0) {
            usedPort = LocalInfo.getUsedPort();
        }
        return usedPort;
    }

    public String getUserId() {
        if (userId == null) {
            userId = LocalInfo.getUserId();
        }
        return userId;
    }

    /**
     * Needs a non-empty host and a port above 0. For example, host "h" with port 0 gives false,
     * and so does a null host with port 5222.
     */
    public boolean hasPushServer() {
        if (pushServerHost != null && pushServerHost.length() > 0 && pushServerPort > 0) {
            return true;
        }
        return false;
    }

    /**
     * No upper bound and no persistence; the count lives only as long as this instance.
     */
    public void incrementConnectRetryCount() {
        this.connectRetryCount++;
    }

    public Boolean getActivated() {
        if (activated == null) {
            activated = LocalInfo.isActivated();
        }
        return activated;
    }

    public boolean isForceAppVersionUpdate() {
        return forceAppVersionUpdate;
    }

    /**
     * Clears the in-memory pair first, then asks LocalInfo to drop the stored address using the
     * current AppContext.
     */
    public void clearPushServer() {
        pushServerHost = null;
        pushServerPort = 0;
        LocalInfo.clearServerAddress(AppContext.getContext());
    }

    /**
     * Sends the stored ad content with 5 retries. It also sends the activate type and user id; both
     * getters may load from LocalInfo.
     */
    public void reportAdwordsAfterActivate() {
        DTLog.i("DtAppInfo", "reportAdwordsCampaignInfoToServerAfterActivate campaignInfo = " + getSavedAdContent());
        AppsFlyerConfig appflyerConfig = new AppsFlyerConfig();
        appflyerConfig.appKey = getSavedAdContent();
        appflyerConfig.retryCount = 5;
        appflyerConfig.channelName = "GoogleAdWords";
        // The activate type goes into the timeout field and the user id into appUrl. Both are read
        // from the shared instance rather than this one; the two differ only if AppInfo was
        // constructed directly.
        appflyerConfig.timeout = getInstance().getActivateType();
        appflyerConfig.appUrl = getInstance().getUserId();

        TpClient.getInstance().reportSearchAd(appflyerConfig);
    }

    public void reportAdwordsBeforeActivate() {
        DTLog.i("DtAppInfo", "reportAdwordsCampaignInfoToServerBeforeActivate campaignInfo = " + preActivateCampaign);
        // Only reports when a pre-activation campaign is present. This variant has 4 retries and
        // sends no activate type or user id.
        if (!StringUtils.isEmpty(preActivateCampaign)) {
            AppsFlyerConfig appflyerConfig = new AppsFlyerConfig();
            appflyerConfig.appKey = preActivateCampaign;
            appflyerConfig.retryCount = 4;
            appflyerConfig.channelName = "GoogleAdWords";
            TpClient.getInstance().reportSearchAd(appflyerConfig);
        }
    }

    /**
     * Same shape as reportAdwordsAfterActivate, but with 3 retries and the channel "AppsFlyer".
     */
    public void reportAppsFlyerAfterActivate() {
        DTLog.i("DtAppInfo", "reportAppFlyCampaignInfoToServerAfterActivate campaignInfo = " + getSavedAdContent());
        AppsFlyerConfig appflyerConfig = new AppsFlyerConfig();
        appflyerConfig.appKey = getSavedAdContent();
        appflyerConfig.retryCount = 3;
        appflyerConfig.channelName = "AppsFlyer";
        appflyerConfig.timeout = getInstance().getActivateType();
        appflyerConfig.appUrl = getInstance().getUserId();

        TpClient.getInstance().reportSearchAd(appflyerConfig);
    }

    /**
     * An empty ad type, including the "" returned when there is no context, sends nothing.
     * "GoogleAdWords" takes the AdWords path. Any other non-empty value, for example "Facebook",
     * takes the AppsFlyer path.
     */
    public void reportCampaignAfterActivate() {
        String adType = getSavedAdType();
        DTLog.i("DtAppInfo", "reportCampaignInfoToServerAfterActivate adType = " + adType);
        if (!StringUtils.isEmpty(adType)) {

            if ("GoogleAdWords".equals(adType)) {
                reportAdwordsAfterActivate();
            } else {
                reportAppsFlyerAfterActivate();
            }
        }
    }

    /**
     * Updates memory and then persists through LocalInfo, so the pair survives a restart.
     */
    public void setConnectingServer(String address, int port) {
        this.connectingServerAddress = address;
        this.connectingServerPort = port;
        LocalInfo.saveConnectingServer(AppContext.getContext(), address, port);
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setActivateCountryCode(short activateCountryCode) {
        this.activateCountryCode = activateCountryCode;
    }

    public void setActivateType(int activateType) {
        this.activateType = activateType;
    }

    /**
     * Runs the hook before saving. The cached savedDeviceId field is left as is, and
     * getSavedDeviceId reads LocalInfo only while that field is null.
     */
    public void updateActivatedDeviceId(String deviceId) {
        onActivatedDeviceIdChanged(deviceId);
        LocalInfo.saveActivatedDeviceId(deviceId);
    }

    /**
     * Empty in this class, as are the other on...Changed hooks. Because the class and these
     * methods are not final, a subclass can override them.
     */
    public void onActivatedDeviceIdChanged(String deviceId) {

    }

    public void saveActivatedDeviceIdTime(long time) {
        LocalInfo.saveActivatedDeviceIdTime(time);
    }

    public void updateActivatedEmail(String email) {
        onActivatedEmailChanged(email);
        LocalInfo.saveActivatedEmail(email);
    }

    public void onActivatedEmailChanged(String email) {
    }

    /**
     * Sets the field before calling LocalInfo.saveLastAppVer, which takes no argument.
     */
    public void saveLastAppVersion(String version) {
        setLastAppVersion(version);
        LocalInfo.saveLastAppVer();
    }

    public void onBuildTypeChanged(int buildType) {
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public void onActivatedDeviceCountChanged(int activatedDeviceCount) {
    }

    public short getActivateCountryCode() {
        // Fills areaCode but returns activateCountryCode. The returned value comes only from
        // setActivateCountryCode.
        if (areaCode == 0) {
            areaCode = LocalInfo.getActivateCountryCode();
        }
        return activateCountryCode;
    }


    public void setSavedDeviceId(String savedDeviceId) {
        this.savedDeviceId = savedDeviceId;
    }

    /**
     * A value of 0 means unset, so a stored activate type of 0 is read from LocalInfo on every
     * call.
     */
    public int getActivateType() {
        if (activateType == 0) {
            activateType = LocalInfo.getActivateType();
        }
        return activateType;
    }

    public void setAdvertisingInfo(AdvertisingIdClient.Info advertisingInfo) {
        this.advertisingInfo = advertisingInfo;
    }

    public String getActivatedEmailName() {
        if (activatedEmailName == null) {
            activatedEmailName = LocalInfo.getSavedEmailName();
        }
        return activatedEmailName;
    }

    /**
     * Persists the value as well. Setting it to null makes the next getIpCountryCode call read
     * LocalInfo.
     */
    public void setIpCountryCode(String ipCountryCode) {
        this.ipCountryCode = ipCountryCode;
        LocalInfo.saveIpCountryCode(ipCountryCode);
    }

    public String getClientIp() {
        // Falls back to the loopback address until login supplies the client IP through
        // setClientIp.
        return clientIp == null ? "127.0.0.1" : clientIp;
    }

    /**
     * Changes memory only and is not persisted. Passing null makes getActivated reload the value
     * from LocalInfo.
     */
    public void setActivated(Boolean isActivated) {
        DTLog.i("SkyActivationManager", "setIsActivated : " + isActivated);
        this.activated = isActivated;
    }

    public String getConnectingServerAddress() {
        return connectingServerAddress;
    }

    public void setActivateDevicesDialogDone(Boolean activateDevicesDialogDone) {
        this.activateDevicesDialogDone = activateDevicesDialogDone;
    }

    public int getConnectingServerPort() {
        return connectingServerPort;
    }

    public void setIsoCountryCode(String isoCountryCode) {
        this.isoCountryCode = isoCountryCode;
    }

    public int getCountryCode() {

        if (countryCode == 0) {
            countryCode = LocalInfo.getCcFromServer();
        }
        return countryCode;
    }

    public void setAdVersionCode(int adVersionCode) {
        this.adVersionCode = adVersionCode;
    }

    /**
     * For example, a raw id "ab12" becomes "--12". If the raw id is empty, the result stays empty
     * and is recomputed on every call.
     */
    public String getSanitizedDeviceId() {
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
     * Built once per process as "<deviceType>_<manufacturer>_<model>" and never refreshed
     * afterwards.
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


    /**
     * Keeps at most the first 15 characters of the release string; a 20-character release string
     * keeps characters 0 to 14.
     */
    public String getOsVersion() {
        if (osVersion == null) {
            osVersion = Build.VERSION.RELEASE;
            if (osVersion.length() > 15)
                osVersion = osVersion.substring(0, 15);
        }
        return osVersion;
    }

    public void setServerVersion(short serverVersion) {
        this.serverVersion = serverVersion;
    }

    /**
     * Loads from LocalInfo.getElraniaId only while the field is null; setSavedDeviceId(null)
     * forces a reload.
     */
    public String getSavedDeviceId() {
        if (savedDeviceId == null) {
            savedDeviceId = LocalInfo.getElraniaId();
        }
        return savedDeviceId;
    }

    public void onServerIdChanged(int serverId) {
    }

    public AdvertisingIdClient.Info getAdvertisingInfo() {
        return advertisingInfo;
    }

    public void onServerTimeOffsetChanged(int offset) {
    }

    public String getIpCountryCode() {
        if (ipCountryCode == null) {
            ipCountryCode = LocalInfo.getIpCountryCode();
        }
        return ipCountryCode;
    }

    public void setConnectRetryCount(int connectRetryCount) {
        this.connectRetryCount = connectRetryCount;
    }

    public void setUsedPort(int usedPort) {
        this.usedPort = usedPort;
    }

    /**
     * Returns the cached Boolean once it is loaded; setActivateDevicesDialogDone(null) makes the
     * next call read LocalInfo.
     */
    public Boolean isActivateDevicesDialogDone() {
        if (activateDevicesDialogDone == null) {
            activateDevicesDialogDone = LocalInfo.isActivateDevicesDialogDone();
        }
        return activateDevicesDialogDone;
    }

    /**
     * The field is always stored, but the id reaches the tracker only when it is non-empty and not
     * "0". For example, "0" is kept here but not forwarded. Any exception is swallowed; since the
     * field is set before the tracker call, a tracker failure still leaves the new id in place.
     */
    public void setUserId(String userId) {
        try {
            Log.i("GATracker", "setUserID " + userId);
            this.userId = userId;
            if (!TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase("0")) {
                Log.i("GATracker", "DtAppInfo setUserId " + userId);
                EventTracker.getInstance().setUserId(userId);
            }
        } catch (Exception e) {
        }

    }

    public String getIsoCountryCode() {
        if (isoCountryCode == null) {
            isoCountryCode = LocalInfo.getIsoCountryCodeFromServer();
        }
        return isoCountryCode;
    }

    public void setForceAppVersionUpdate(boolean forceAppVersionUpdate) {
        this.forceAppVersionUpdate = forceAppVersionUpdate;
    }

    /**
     * A value of 0 means unset, so a stored code of 0 is read again on each call.
     */
    public int getAdVersionCode() {
        if (adVersionCode == 0) {
            adVersionCode = LocalInfo.getLastAdVerCode();
        }
        return adVersionCode;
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

    /**
     * Reads the preferences on every call with no caching. It returns "" when there is no context
     * or no stored value.
     */
    public String getSavedAdContent() {
        if (AppContext.getContext() == null) {
            return "";
        }
        SharedPreferences preferences = AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(AD_CONTENT_KEY, "");
    }

    public String getSavedAdType() {
        if (AppContext.getContext() == null) {
            return "";
        }
        SharedPreferences preferences = AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(AD_TYPE_KEY, "");
    }


    /**
     * Unlike the ad getters, this does not check for a null context, so AppContext must be set
     * before the first call. The operator is cached after that.
     */
    public String getSimOperator() {
        if (simOperator == null) {
            TelephonyManager telephonyManager = ((TelephonyManager)
                    AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE));
            simOperator = telephonyManager.getSimOperator();
        }
        return simOperator;
    }

    /**
     * INSTANCE is created once, when this holder class is first initialized; every
     * AppInfo.getInstance call returns that same object.
     */
    public static class InstanceHolder {
        public static final AppInfo INSTANCE = new AppInfo();

        public static AppInfo getInstance() {
            return INSTANCE;
        }
    }


    /**
     * Forgets the cached user (id, activation, device id, activated email name, country, used port
     * and ad version code), so the getters read them again from LocalInfo.
     */
    public void clear() {
        // Server, push, retry, IP-country and ISO-country fields are not touched here and keep
        // their values.
        activated = null;
        userId = null;
        savedDeviceId = null;
        activatedEmailName = null;
        countryCode = 0;
        usedPort = 0;
        adVersionCode = 0;
    }
}
