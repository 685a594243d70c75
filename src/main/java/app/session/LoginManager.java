/*
 * Applies a successful login response to the app's session state. When isActivateSucceed is true,
 * it only notifies AppConnectionManager of the response and of a forced update. Otherwise it
 * counts the login and refreshes push token registration. It then starts post-login work through
 * TpClient, copies the client IP and country codes into AppInfo, reloads config, fetches ads and
 * reports the server clock offset.
 */
package app.session;

import app.ad.config.AdConfigManager;
import app.device2.LocalInfo;
import app.handler.TpClient;
import app.info.SkyAppInfo;
import app.device3.NetworkUtils;
import app.push.PushManager;
import app.util2.RequestUtils;

import me.elrania.app.im.datatype.BOOL;
import me.elrania.app.im.datatype.DTLoginResponse;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.AppConnectionManager;

public class LoginManager {
    public static String logTag = "LoginMgr";
    /**
     * Counts logins that took the non-activation path in this process; nothing here resets it.
     */
    public static int loginCount = 0;

    /**
     * The response must not be null, because toString is called on it before any check.
     */
    public static void onLoginSuccess(final DTLoginResponse response, boolean isActivateSucceed) {
        DTLog.i(logTag, "response=" + response.toString());
        AppConnectionManager.getInstance().onLoginResponse();
        if (isActivateSucceed) {
            DTLog.i(logTag, "OnLoginSuccess force update ");
            AppConnectionManager.getInstance().onForceUpdateLogin();
        } else {
            loginCount++;
            AppConnectionManager.getInstance().onLoginSuccess();
            System.currentTimeMillis();

            AppInfo.getInstance().setClientIp(response.clientIp);
            DTLog.d(logTag, "OnLoginSuccess...");
            // A re-registration is requested only when the server reports an empty token and
            // PushManager is already registered. ensurePushTokenRegistered then runs on every
            // login in this branch regardless.
            if (response.pushTokenEmpty == BOOL.TRUE) {
                boolean isRegistered = PushManager.getInstance().isRegistered();
                DTLog.i(logTag, "Push token is empty push token registered = " + isRegistered);
                if (PushManager.getInstance().isRegistered()) {
                    PushManager.getInstance().registerPushToken();
                }
            }
            PushManager.getInstance().ensurePushTokenRegistered();


            TpClient.getInstance().onLogin();
            int responseCodecVerCode = response.codecVersionCode;
            final String currentVersion = AppInfo.getInstance().getSanitizedDeviceId();
            String lastAppVersion = AppInfo.getInstance().getLastAppVersion();
            DTLog.i(logTag, "currentVersion " + currentVersion + " lastAppVersion " + lastAppVersion);
            // When no last version is stored, lastAppVersion is null and equals returns false, so
            // the flag is set and the update is sent. Nothing here saves the new value, so the
            // same check fires on every login until saveLastAppVersion is called.
            if (!currentVersion.equals(lastAppVersion)) {
                AppInfo.getInstance().setForceAppVersionUpdate(true);
                DTLog.i(logTag, "updateDeviceAppVersion to verstion: " + currentVersion);
                TpClient.getInstance().updateDeviceAppVersion(new DTRestCallBase());
            }
            DTLog.i(logTag, "check if need getConfigPropertyList currentVersionCode=" +
                    AppConfig.getInstance().getVersionCode() + " ConfigVesionCode in server=" +
                    response.configVersionCode);


            // Offline messages are requested only when the server reports at least one.
            if (response.user_offlineMsgCount > 0) {
                //a process for getting offline msg latest
                TpClient.getInstance().getOfflineMessages(new DTRestCallBase());
            }
            TpClient.getInstance().syncAfterLogin();
            DTLog.i(logTag, " onLogin resposne countryCode = " + response.countryCode + " isoCountryCode = " + response.isoCountryCode);
            if (loginCount > 1) {
                int cacheGeoCountryCode = response.countryCode;
                AppInfo.getInstance().getCountryCode();
            }
            // Overwrites the cached country values on every login. After this, getCountryCode
            // reloads from LocalInfo only when the response code was 0.
            AppInfo.getInstance().setCountryCode(response.countryCode);
            AppInfo.getInstance().setIsoCountryCode(response.isoCountryCode);
            LocalInfo.saveServerCountryInfo();
            SkyAppInfo.getInstance().getConfig().reload();
            RequestUtils.reportAppInfo();
            AdConfigManager.fetchAdList();
            // For example, a server time 2,500 ms ahead of local time gives 2, and 2,500 ms behind
            // gives -2; the integer cast truncates toward zero. AppInfo's
            // onServerTimeOffsetChanged is an empty hook.
            int offsetSeconds = (int) ((response.currentServerTime - System.currentTimeMillis()) / 1000);
            DTLog.i(logTag, " Server to local offset " + offsetSeconds + " seconds");
            AppInfo.getInstance().onServerTimeOffsetChanged(offsetSeconds);

            DTLog.i(logTag, " response.isHostOnR" + response.isHostOnR);
            SkyAppInfo.getInstance().setAdSwitchState(response.isHostOnR);
            // SkyAppInfo receives the client IP only when NetworkUtils reports no network
            // available.
            if (!NetworkUtils.isNetworkAvailable()) {
                SkyAppInfo.getInstance().setClientIp(response.clientIp);
            }


        }
    }
}
