/*
 * Receives the client core's results for activation, registration, login, connection, ping, device
 * lists, bound emails, push tokens, deactivation, offline messages and rewarded ads, and routes
 * each one to singleton managers such as ActivationManager, AppConnectionManager, AppInfo and
 * EventTracker. The connection path runs through three callbacks in order. onPingRespond may open
 * a connection through TpClient. onClientConnected acts only while the status is CONNECTING, and
 * on success it starts login. onLoginResponse acts only while logging in, then branches on the
 * error code to succeed, deactivate, block, pause for maintenance or reconnect. The only state
 * held here is the dialog field: the blocked-app branch sets it on the UI thread and dismissDialog
 * reads it.
 */
package app.handler;

import android.app.Activity;
import android.app.Dialog;

import analytics.tracker.EventTracker;

import app.device2.ActivityUtil;
import app.device2.FileUtil;
import app.device2.LocalInfo;
import app.device2.SystemContext;
import app.model.LabeledCount;
import app.model.TaggedCount;
import app.ping.report.PingManager2;
import app.session.AppConfig;
import app.session.AppInfo;
import app.session.DeactivationManager;
import app.session.LoginManager;
import app.session.NetworkQualityMonitor;

import app.device3.AppContext;
import app.push.PushManager;

import app.consent.DeviceActivationManager;
import sky.event.RewardAdEvent;
import app.info.SkyAppInfo;
import app.util2.AppInfoUtils;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.io.File;
import java.util.ArrayList;

import me.elrania.app.im.datatype.DTActivationResponse;
import me.elrania.app.im.datatype.DTAdRewardResponse;
import me.elrania.app.im.datatype.DTCheckActivatedUserResponse;
import me.elrania.app.im.datatype.DTDeactivResponse;
import me.elrania.app.im.datatype.DTDeviceElement;
import me.elrania.app.im.datatype.DTGetConfigVersionCodeListResponse;
import me.elrania.app.im.datatype.DTGetDeviceListResponse;
import me.elrania.app.im.datatype.DTGetWebOfflineMessageResponse;
import me.elrania.app.im.datatype.DTLoginResponse;
import me.elrania.app.im.datatype.DTQueryBindedEmailResponse;
import me.elrania.app.im.datatype.DTRegisterResponse;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.ActivationManager;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.secretary.UtilSecretary;

/**
 * Each callback reads and updates state kept in singletons rather than in this object, so calling
 * order matters only through those managers' connection status.
 */
public class TpEventHandler {
    /**
     * TAG is used as the log tag, and onCheckActivatedUserResponse appends "vpnLogin" to it for
     * its own log line.
     */
    public static String TAG = "TpEventHandler";
    /**
     * Stays null until a login response with code 60104 or 60114 builds the blocked-app dialog,
     * and dismissDialog checks it for null before use.
     */
    public Dialog dialog = null;

    /**
     * Passes the response to the same ActivationManager handler as onCheckActivatedUserResponse,
     * but writes no log line first.
     */
    public void onCheckActivatedUserSilently(DTCheckActivatedUserResponse response) {
        ActivationManager.getInstance().handleCheckActivatedUserResponse(response);
    }

    public void onCheckActivatedUserResponse(DTCheckActivatedUserResponse response) {
        DTLog.i(TAG + "vpnLogin", "onCheckActivatedUserResponse resposne = " + response.toString());
        ActivationManager.getInstance().handleCheckActivatedUserResponse(response);
    }

    /**
     * On errCode 0 it passes the value from getSanitizedDeviceId to saveLastAppVersion; any other
     * code is only logged, so the stored value stays as it was.
     */
    public final void onUpdateDeviceAppVersionResponse(DTRestCallBase response) {
        DTLog.d(TAG, "onUpdateDeviceAppVerionResponse " + response.toString());
        if (response.getErrCode() == 0) {
            DTLog.d(TAG, " set lastAppVersion " + AppInfo.getInstance().getSanitizedDeviceId());
            AppInfo.getInstance().saveLastAppVersion(AppInfo.getInstance().getSanitizedDeviceId());
        } else {
            DTLog.e(TAG, "onUpdateDeviceAppVerionResponse update app version failed " + response.toString());
        }
    }

    /**
     * ActivationManager receives the activation result before DeviceActivationManager;
     * onActivatePasswordResponse below calls the two in the reverse order.
     */
    public void onActivationResponse(DTActivationResponse response) {
        DTLog.d(TAG, String.format("onActivationResponse errCode(%d), reason(%s)", response.getErrCode(), response
                .getReason()));

        ActivationManager.getInstance().onActivate(response);
        DeviceActivationManager.getInstance().onActivatedDevice(response);
    }

    public void onActivatePasswordResponse(DTActivationResponse response) {
        DTLog.i(TAG, "onActivatePasswordResponse " + response.toString());
        DeviceActivationManager.getInstance().onActivatePassword(response);
        ActivationManager.getInstance().onActivatePassword(response);
    }

    /**
     * howToGetCode is read as a public field and only logged here; both managers receive the whole
     * response.
     */
    public void onRegisterResponse(DTRegisterResponse response) {
        DTLog.d(
                TAG,
                String.format("onRegisterResponse errCode(%d) howtoGetCode(%d) errReason(%s)", response.getErrCode(),
                        response.howToGetCode, response.getReason()));

        ActivationManager.getInstance().onRegisterResult(response);
        DeviceActivationManager.getInstance().onRegister(response);
    }

    /**
     * The guard comes first, so responses outside the logging-in state do nothing else. Otherwise
     * the config backup runs, then the error code picks one branch, and finally an analytics event
     * records success or failure. For example, errCode 60501 counts as a forced-update success and
     * reaches onLoginSuccess with true, yet the final event still logs login_failed because that
     * event checks only for errCode 0.
     */
    public final void onLoginResponse(DTLoginResponse objResponse) {
        int errCode = objResponse.errCode;

        DTLog.i(TAG, "onLoginResponse errCode = " + objResponse.errCode + " errReason = " + objResponse.reason);

        DTLog.i(TAG, "DTLoginResponse  : " + objResponse);

        // Ignore login response when current state is not login
        if (!AppConnectionManager.getInstance().isLoggingIn()) {
            // A late or repeated response returns here before the backup and before any analytics
            // event, so it leaves no tracker record.
            DTLog.e(
                    TAG,
                    String.format("onLoginResponse when status is not in loging status(%s)", AppConnectionManager.getInstance()
                            .getConnectionStatus().toString()));
            return;
        }

        DTLog.i(TAG, String.format(
                "onLoginResponse objResponse.friendVersionCode=%d,profileVersionCode=%d,errCode=%d,reason=%s",
                objResponse.friendVersionCode, objResponse.profileVersionCode, errCode, objResponse.reason));

        // This call sits outside the try block but catches its own Throwable, so a backup failure
        // cannot stop the branch dispatch below.
        backupCoreConfigIfNeeded(objResponse);

        try {
            boolean isForceUpdate = false;
            // server asks for a forced update
            if (errCode == 60501) {
                DTLog.i(TAG, "server said: forace update");
                isForceUpdate = true;
            }

            // The maintenance flag is cleared on success, on deactivation and on a generic
            // failure, while the 60104/60114 branch leaves it as it was.
            if (errCode == 0 || isForceUpdate) {// login success
                LoginManager.onLoginSuccess(objResponse, isForceUpdate);
                AppConnectionManager.getInstance().setServerMaintenance(false);
            } else if ((errCode == 60011)
                    || (errCode == 60504)
                    || (errCode == 60013)
                    || (errCode == 60014)
                    || (errCode == 60017)) {// the current device has been deactivated
                // A deactivation logs two tracker events, one under exception_monitor and one
                // under Account_Deactivate, both carrying the error code as the label.
                EventTracker.getInstance().logEvent("exception_monitor", "server_deactived", "" + errCode, 0);
                DTLog.i(TAG, "This device has been deactived when login ");
                EventTracker.getInstance().logEvent("Account_Deactivate", "Login", "" + errCode, 0);
                DeactivationManager.deactivate();
                AppConnectionManager.getInstance().setServerMaintenance(false);
            } else if (errCode == 60104
                    || errCode == 60114) {
                // the app is not allowed to log in
                DeactivationManager.clearLocalData();
                // Local data is cleared before the dialog is shown. The activity is read once and
                // captured as final for the Runnable. When there is no activity or it is
                // finishing, handleNoActivity runs instead. This branch neither reports a login
                // failure nor schedules a reconnect.
                final Activity activity = AppContext.getCurrentActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String className = activity.getClass().getSimpleName();
                            AppInfoUtils.log("dialog", "showAppIllegalDialog=" + className);
                            // The assignment happens later on the UI thread, so a dismissDialog
                            // call made straight after this response may still see the previous
                            // dialog or null.
                            dialog = SkyAppInfo.getInstance().getListener().createAppIllegalDialog(activity);
                        }
                    });
                } else {
                    ActivityUtil.handleNoActivity();
                }

            } else if (errCode == 60506) {
                EventTracker.getInstance().logEvent("exception_monitor", "server_maintance", null, 0);
                DTLog.i(TAG, "server maintenance, time = " + objResponse.remainTime);
                // Unlike the generic failure branch, maintenance cancels any pending reconnect and
                // stores remainTime alongside the maintenance flag, so nothing here retries the
                // connection.
                AppConnectionManager.getInstance().onLoginFailed();

                AppConnectionManager.getInstance().cancelReconnect();
                AppConnectionManager.getInstance().setServerMaintenance(true);
                AppConnectionManager.getInstance().setMaintenanceRemainTime(objResponse.remainTime);
            } else {
                // Any code not matched above is treated as a transient failure: the failure is
                // reported, a reconnect is scheduled and the maintenance flag is cleared.
                AppConnectionManager.getInstance().onLoginFailed();
                AppConnectionManager.getInstance().reconnect();
                AppConnectionManager.getInstance().setServerMaintenance(false);
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, so the login_success or login_failed event
            // below is still sent.
            DTLog.e(TAG, "exception reason=" + e);
        }
        if (errCode == 0) {
            // The label is the connecting server's address and port taken from AppInfo, for
            // example "host:port", and the value is 0 in both events.
            EventTracker.getInstance().logEventLegacy(
                    "connection",
                    "login_success",
                    AppInfo.getInstance().getConnectingServerAddress() + ":" + AppInfo.getInstance().getConnectingServerPort(),
                    0);
        } else {
            EventTracker.getInstance().logEventLegacy(
                    "connection",
                    "login_failed",
                    AppInfo.getInstance().getConnectingServerAddress() + ":" + AppInfo.getInstance().getConnectingServerPort(),
                    0);
        }

    }

    public final void onStatusUpdate(int status, long tStartMS, long tRcvMS) {
        // Forwards the ping status and its send and receive times in milliseconds to
        // NetworkQualityMonitor without checking them.
        NetworkQualityMonitor.getInstance().onPingConfirmed(status, tStartMS, tRcvMS);
    }

    /**
     * result 0 means connected. Any other value counts as a failure, and the comment further down
     * describes how the failure codes are handled.
     */
    public final void onClientConnected(long userId, int serverId, long localAddr, int result, String redirectServerIp, int port) {
        DTLog.i(
                TAG,
                String.format(
                        "onClientConnected userId(%d) result(%d) serverId(%d) localAddress(%d) recirectSvrIp(%s) port(%d) usedPort(%d)",
                        userId, result, serverId, localAddr, redirectServerIp, port, AppInfo.getInstance().getUsedPort()));
        // A callback arriving in any status other than CONNECTING is only logged. No counters,
        // events or reconnects are changed.
        if (AppConnectionManager.getInstance().getConnectionStatus() != AppConnectionManager.ConnectionStatus.CONNECTING) {
            DTLog.e(
                    TAG,
                    "onClientConnected error connection status currentStatus="
                            + AppConnectionManager.getInstance().getConnectionStatus()
                            + AppConnectionManager.ConnectionStatus.CONNECTING + " expected");
            return;
        }

        if (result == 0) {
            // connected
            AppInfo.getInstance().setConnectRetryCount(0);
            AppInfo.getInstance().onServerIdChanged(serverId);

            // onConnected runs before startLogin, so login begins from the connected state.
            // onLoginResponse later ignores its response unless AppConnectionManager reports that
            // it is logging in.
            AppConnectionManager.getInstance().onConnected();
            AppConnectionManager.getInstance().cancelReconnect();
            AppConnectionManager.getInstance().startLogin();

            PushManager.getInstance().ensurePushTokenRegistered();

            // The port that was actually used is saved locally from AppInfo.getUsedPort.
            LocalInfo.saveUsedPort(AppInfo.getInstance().getUsedPort());
            DTLog.i(TAG, "isactivated : " + AppInfo.getInstance().getActivated());

            // A successful connection posts a TaggedCount on the default EventBus, and a failure
            // posts a LabeledCount; both carry the same address and port.
            EventBus.getDefault().post(new TaggedCount(AppInfo.getInstance().getConnectingServerAddress(), AppInfo.getInstance()
                    .getConnectingServerPort()));
            EventTracker.getInstance().logEventSimple("connection", "connection_success",
                    AppInfo.getInstance().getConnectingServerAddress() + ":" + AppInfo.getInstance().getConnectingServerPort(), 0L);
        } else {
            // On failure the label puts the result code after the address instead of the port, and
            // the value is 1 instead of 0.
            EventTracker.getInstance().logEventSimple("connection", "connect_failed",
                    AppInfo.getInstance().getConnectingServerAddress() + ":" + result, 1L);
            LabeledCount event = new LabeledCount(AppInfo.getInstance().getConnectingServerAddress(), AppInfo.getInstance()
                    .getConnectingServerPort());
            AppConnectionManager.getInstance().onConnectFailed();
            EventBus.getDefault().post(event);

            // The push server is cleared for every failed result, before the result-specific
            // handling below.
            AppInfo.getInstance().clearPushServer();
            // Result 5 ends the attempt with no reconnect and no redirect. Results 10 and 15
            // redirect only when redirectServerIp is non-empty; an empty redirectServerIp also leaves the client idle. Any
            // other result schedules a reconnect.
            if (result != 5) {
                if (result == 10
                        || (result == 15)) {
                    // the server asks to connect to another address
                    if (redirectServerIp != null && redirectServerIp.length() > 0) {
                        DTLog.i(TAG, String.format("Redirect to srever(%s) port(%d)", redirectServerIp, port));
                        // The current connection is dropped before connecting to the redirect
                        // address, using the port supplied with this callback.
                        TpClient.getInstance().disconnect();
                        TpClient.getInstance().connect(redirectServerIp, port);
                    }
                } else {
                    AppConnectionManager.getInstance().reconnect();
                }
            }
        }

    }

    /**
     * reason is only logged. In the background the client records the disconnect and stays idle;
     * in the foreground it also schedules a reconnect.
     */
    public final void onClientDisconnected(int reason) {
        DTLog.i(TAG, "onClientDisconnected result = " + reason + " inbackground = " + AppContext.isInBackground());
        if (AppContext.isInBackground()) {
            AppConnectionManager.getInstance().onDisconnected();
        } else {
            AppConnectionManager.getInstance().onDisconnected();
            AppConnectionManager.getInstance().reconnect();
        }
    }

    /**
     * A timeoutStatus of zero or more counts as a reply. -99 is ignored, and any other negative
     * value schedules a reconnect; for example -1 leads to reconnect, while -99 does nothing.
     */
    public final void onPingRespond(int timeoutStatus, int appSvrId, String svrAddress, int port, String isoCode) {
        DTLog.i(
                TAG,
                String.format(
                        "onPingRespond errCode(%d) requestId(%d) serverAddr(%s) isoCode(%s)",
                        timeoutStatus, appSvrId, svrAddress, isoCode));
        if (timeoutStatus >= 0) {
            DTLog.i(TAG, "onPingResponse app conneciton status = " + AppConnectionManager.getInstance().getConnectionStatus());
            // Registration tracker events fire only while an activation is running or the device
            // is not activated, and an ongoing activation is checked first.
            if (DeviceActivationManager.getInstance().isActivating()) {
                EventTracker.getInstance().logEventSimple("sky_register", "ping_respond_when_registering",
                        AppConnectionManager.getInstance().isConnected() + "", 0);
            } else if (AppInfo.getInstance().getActivated() == false) {
                EventTracker.getInstance().logEventSimple("sky_register", "ping_respond_when_not_registering",
                        AppConnectionManager.getInstance().isConnected() + "", 0);
            }

            // When the newer ping mechanism is available, this response is used only for logging
            // and the IP country code. It never drives a connection in that case.
            if (PingManager2.getInstance().isNewPingAvailable()) {
                DTLog.i(
                        TAG,
                        "onPingResponse new ping is available not use juping");
            } else {
                if (AppConnectionManager.getInstance().isConnected()) {
                    // do nothing
                } else {
                    // On the older ping path, a reply opens a connection to the replying server
                    // only when not already connected, dropping any existing client connection
                    // first.
                    TpClient.getInstance().disconnect();
                    TpClient.getInstance().connect(svrAddress, port);
                }
            }

            // The isoCode value is stored as the IP country code whenever the ping succeeds, whichever
            // connection branch ran above.
            AppInfo.getInstance().setIpCountryCode(isoCode);
        } else if (timeoutStatus != -99) {
            // Reached only for negative statuses other than -99, so a ping timeout restarts the
            // connection cycle.
            AppConnectionManager.getInstance().reconnect();
        }
    }

    /**
     * The error code is only logged. Whenever aDevicesAlreadyActived is present its size is
     * reported as the activated-device count, so a null list leaves the previous count unchanged.
     */
    public final void onGetDeviceListResponse(DTGetDeviceListResponse response) {
        DTLog.d(TAG, String.format("onGetDeviceListResponse errCode(%d) reason(%s)", response.getErrCode(),
                response.getReason()));
        ArrayList<DTDeviceElement> activedDevices = response.aDevicesAlreadyActived;
        if (null != activedDevices) {
            int duplicateDevices = activedDevices.size();
            AppInfo.getInstance().onActivatedDeviceCountChanged(duplicateDevices);
            DTLog.d(TAG, "onGetDeviceListResponse, duplicateDevices:" + duplicateDevices);
        }
    }

    public final void onQueryBindedEmailResponse(DTQueryBindedEmailResponse response) {
        DTLog.i(
                TAG,
                String.format("onQueryBindedEmailResponse errCode(%d) reason(%s)", response.getErrCode(),
                        response.getReason()));
        // With errCode 0, a null or empty list clears the stored email to "", and exactly one
        // entry is stored. Two or more entries change nothing.
        if (response.getErrCode() == 0) {
            ArrayList<String> aBindedEmails = response.aRawEmails;
            if (aBindedEmails == null || aBindedEmails.size() == 0) {
                DTLog.e(TAG, "onQueryBindedEmailResponse email array is empty");

                AppInfo.getInstance().updateActivatedEmail("");
            } else if (aBindedEmails.size() == 1) {
                String email = aBindedEmails.get(0);
                AppInfo.getInstance().updateActivatedEmail(email);
            }
        } else {
            DTLog.e(TAG, "onQueryBindedEmailResponse get error " + response.getErrCode());
        }
    }

    /**
     * Copies coreconfigex.bin to coreconfigexbackup in the config directory after a login with
     * errCode 0, but only when no backup exists yet. Later logins never refresh it, so the first
     * successful login's config is kept. The method returns true in every case, including a failed
     * copy or a non-zero code.
     */
    public final boolean backupCoreConfigIfNeeded(DTLoginResponse objResponse) {
        if (objResponse.errCode == 0) {
            try {
                String configDir = SystemContext.getConfigDirPath();
                final String jucoreConfigfileName = configDir + "/coreconfigex.bin";
                final String coreConfigBackupfileName = configDir + "/coreconfigexbackup";

                File coreConfigBackupFile = new File(coreConfigBackupfileName);
                File jucoreConfigfile = new File(jucoreConfigfileName);

                // File.length returns 0 for a file that does not exist, so this log line is safe
                // before the existence check.
                DTLog.d(
                        TAG,
                        "backupJuCoreConfigFileIfNeeded backUpFile len = " + coreConfigBackupFile.length()
                                + " jucoreConfigFile len = " + jucoreConfigfile.length());
                if (coreConfigBackupFile.exists() == false) {
                    DTLog.i(TAG, "backupJuCoreConfigFileIfNeeded backup file not exist create it and backup");
                    FileUtil.copyFile(jucoreConfigfile, coreConfigBackupFile);
                } else {
                    DTLog.d(TAG, "backupJuCoreConfigFileIfNeeded backup file length = " + coreConfigBackupFile.length());
                }
            } catch (Throwable e) {
                DTLog.e(TAG, "exception e = " + ExceptionUtils.getStackTrace(e));
            }

        }
        return true;
    }

    public final void onRegisterPushToken(DTRestCallBase response) {
        DTLog.i(TAG, "onRegisterPushToken errorCode = " + response.getErrCode());
        // The push token result is passed straight to PushManager, which also received the
        // ensurePushTokenRegistered call after a successful connect.
        PushManager.getInstance().onRegisterResult(response);
    }

    public void dismissDialog() {
        // Does nothing when no dialog has been built yet or when it is no longer showing.
        if (dialog !=null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void onShareElraniaToSocial(DTRestCallBase response) {
        DTLog.i(TAG, "onShareElraniaToSocial errcode=" + response.getErrCode() + " error reason="
                + response.getReason());
        // On a successful share the balance is requested again through TpClient.
        if (response.getErrCode() == 0) {
            TpClient.getInstance().getMyBalance();
        }
    }

    public final void onGetConfigVersionCodeListResponse(DTGetConfigVersionCodeListResponse response) {
        // A null response is skipped entirely, so checkConfigVersion only ever sees a non-null
        // response.
        if (response != null) {
            DTLog.i(TAG, "onGetConfigVersionCodeListResponse errcode=" + response.getErrCode() + " error reason="
                    + response.getReason());
            AppConfig.getInstance().checkConfigVersion(response);
        }
    }

    public final void onDeactiveResponse(DTDeactivResponse response) {
        DTLog.d(TAG, String.format("onDeactiveResponse errCode(%d) reason(%s) ", response.getErrCode(),
                response.getReason()));

        // Only flags 1 and 2 are handled, and any other flag is only logged. With flag 1 and
        // errCode 0 or 60011, only the remaining device count is logged.
        switch (response.deactive_flag) {
            case 1:
                if (response.getErrCode() == 0 || response.getErrCode() == 60011) {
                    DTLog.i(TAG, "onDeactiveResponse rest device count = " + response.restDeviceCount);
                }
                break;
            case 2:
                if (response.getErrCode() == 0) {
                    // For flag 2, a successful response sets AppInfo's dialog-done flag and records that the
                    // activated-devices dialog is done.
                    AppInfo.getInstance().setActivateDevicesDialogDone(Boolean.TRUE);
                    LocalInfo.saveActivateDevicesDialogDone();
                }
                break;
        }
    }

    public final void onDeactivateSpecifiedDevice(DTRestCallBase response) {
        DTLog.i(TAG, "onDeactivateSpecifiedDevice response = " + response.toString());
        // The whole response, success or not, goes to the DeactivationManager instance for
        // handling.
        DeactivationManager.getInstance().handleDeactivateResponse(response);
    }

    public final void onGetWebOfflineMessage(DTGetWebOfflineMessageResponse response) {
        DTLog.d(TAG, "onGetWebOfflineMessage errorCode = " + response.getErrCode() + " result = " + response.getResult());
        // Offline web messages are handed on only for errCode 0; any other code is only logged
        // above.
        if (response.getErrCode() == 0) {
            UtilSecretary.handleGetWebofflineMessage(response);
        }
    }

    public final void onRewardAd(DTAdRewardResponse response) {
        DTLog.i(TAG, "onRewardAd response maxLimited = " + response.maxLimited + " commandTag: " + response.getCommandTag()
                + "errorCode: " + response.getErrCode());
        // The ad callback receives every response, including failed ones, before the current
        // activity is looked up.
        SkyAppInfo.getInstance().getAdCallback().handleAdRewardResponse(response);

        Activity currentActivity = AppContext.getCurrentActivity();
        if (response != null && currentActivity != null && response.getErrCode() == 0) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        // A RewardAdEvent is posted on the default EventBus for every response, whatever its error
        // code.
        RewardAdEvent event = new RewardAdEvent(response);
        EventBus.getDefault().post(event);
    }
}
