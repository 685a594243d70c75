/*
 * Tracks the client's connection and login status to the server in one shared instance, and
 * broadcasts an Intent for most status changes. Transport callbacks arrive through alias methods
 * such as onConnected and onLoginSuccess, which delegate to the app* methods. After a drop,
 * startReconnecting arms a backoff timer; onTimer counts the attempt and calls redoConnect.
 * redoConnect uses a stored push server, PingManager2, or TpClient.launchPing, and after two
 * connect retries it rotates the port and may flip usMode. login2 then logs in an activated device
 * once the status is CONNECTED or LOGIN_FAIL, and the port and retry counters live in AppInfo.
 */
package me.elrania.app.im.manager;

import android.content.Intent;

import de.greenrobot.event.EventBus;

import app.device3.AppContext;
import app.device2.ActivityUtil;
import app.device2.ConnectionActions;
import app.device2.SystemContext;
import app.handler.TpClient;
import app.info.SkyAppInfo;
import app.model.DisconnectedEvent;
import app.ping.report.PingManager2;
import app.session.AppConfig;
import app.session.AppInfo;

import me.elrania.app.im.datatype.DTLoginCmd;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DTTimer;

public class AppConnectionManager implements DTTimer.DTTimerListener {
    /**
     * startReconnecting arms timers for reconnectTimes 0 through 4, so there are at most five
     * waits, the last of 16000.
     */
    public static int maxReconnectTimes = 4;

    public static String logTag = "AppConnectionManager";

    public DTTimer reconnectTimer;
    public ConnectionStatus connectionStatus;
    /**
     * Starts true; changeUsMode flips it, and getUsConnectPort reads the remote port only while it
     * is true.
     */
    public boolean usMode = true;
    /**
     * login2 sends a login only when this is true; login2 forces it true whenever the app is in
     * the foreground.
     */
    public boolean needLogin = true;
    /**
     * Set by appLoginSuccess; when it is set, onAppConnected moves straight to LOGINED.
     */
    public boolean loggedIn;

    /**
     * Counts the reconnect attempts made and is the exponent of the backoff. stopReconnecting,
     * resetReconnectTimes and running past maxReconnectTimes each reset it to 0.
     */
    public int reconnectTimes = 0;

    /**
     * LOGIN_FAIL still means the socket is up: isConnectedOrLogging counts it, and redoConnect
     * retries login from it.
     */
    public enum ConnectionStatus
    {
        DISCONNECTED,
        CONNECTING,
        CONNECTED_FAIL,
        CONNECTED,
        LOGING,
        LOGIN_FAIL,
        LOGINED,
    }

    public static final AppConnectionManager getInstance(){
        return AppConnectionHolder.getInstance();
    }
    
    public static class AppConnectionHolder{
        public static final AppConnectionManager instance = new AppConnectionManager(); 
        
        public static AppConnectionManager getInstance(){
        	return instance;
        }
    }
    /**
     * Starting at DISCONNECTED makes a disconnect callback before any connect return early in
     * appDisconnected.
     */
    public AppConnectionManager(){
        setConnectionStatus(ConnectionStatus.DISCONNECTED);
    }

    public final void setConnectionStatus(ConnectionStatus status)
    {
        this.connectionStatus = status;
    }
    
    /**
     * Unlike resetReconnectTimes, this also cancels any pending backoff timer.
     */
    public final void stopReconnecting()
    {
        DTLog.d(logTag, String.format("stopReconnecting times(%d)", reconnectTimes));
        cancelReconnectTimer();
        reconnectTimes = 0;
    }
    
    public final void cancelReconnectTimer()
    {
        if (reconnectTimer != null)
        {
            reconnectTimer.stopTimer();
            reconnectTimer = null;
        }
    }
    
    /**
     * Without an application context it returns before touching the status. The broadcast is
     * wrapped so that an exception from sendBroadcast is swallowed after the status is already
     * CONNECTED_FAIL.
     */
    public final void appConnectFailed()
    {    	
        if (AppContext.getContext() == null) {
            return;
        }
        
        if (AppContext.isInBackground()) {
            this.setAutoReconnect(false);
        } else {
            this.setAutoReconnect(true);
        }
        
        this.setConnectionStatus(ConnectionStatus.CONNECTED_FAIL);
        try {
            AppContext.getContext().sendBroadcast(new Intent(ConnectionActions.ACTION_CONNECT_FAILED));
        } catch (Exception e) {
        }
    }
    
    /**
     * A connection made after an earlier successful login ends in LOGINED; otherwise it stays
     * CONNECTED for login2 to act on.
     */
    public final void onAppConnected()
    {
        this.setConnectionStatus(ConnectionStatus.CONNECTED);
        DTLog.i(logTag, "appConnectedSuccess " + String.format("connectStatus(%s)", this.connectionStatus.toString()));
        
        AppContext.getContext().sendBroadcast(new Intent(ConnectionActions.ACTION_CONNECTED_WITH_SERVER));
        
        if (loggedIn) {
        	this.setConnectionStatus(ConnectionStatus.LOGINED);
        	DTLog.i(logTag, "app has logined, do not need login again " + String.format("connectStatus(%s)", this.connectionStatus.toString()));
        }

        if (!AppInfo.getInstance().getActivated()
                && ActivationManager.ActivationState.INIT != ActivationManager.getInstance().getActivationState()
                && ActivationManager.ActivationState.REGISTERING != ActivationManager.getInstance().getActivationState()) {
        }
    }

    public final void appConnecting()
    {
        this.setConnectionStatus(ConnectionStatus.CONNECTING);
        AppContext.getContext().sendBroadcast(new Intent(ConnectionActions.ACTION_CONNECTING));
    }
    
    /**
     * The early return makes repeated disconnect callbacks broadcast and post DisconnectedEvent
     * only once. Otherwise it disconnects TpClient before broadcasting.
     */
    public final void appDisconnected()
    {
        DTLog.i(logTag, "appDisconnected connectionStatus = " + this.connectionStatus.toString());
        if(this.connectionStatus == AppConnectionManager.ConnectionStatus.DISCONNECTED) {
        	return;
        } 
        
        if (AppContext.isInBackground()) {
            this.setAutoReconnect(false);
        } else {
            this.setAutoReconnect(true);
        }
        
        this.setConnectionStatus(AppConnectionManager.ConnectionStatus.DISCONNECTED);
        TpClient.getInstance().disconnect();
        AppContext.getContext().sendBroadcast(new Intent(ConnectionActions.ACTION_DISCONNECTED));
        EventBus.getDefault().post(new DisconnectedEvent());
    }
    
    /**
     * LOGIN_FAIL leaves the connection counted as up, so the next login2 or redoConnect sends the
     * login again instead of reconnecting.
     */
    public final void appLoginFail()
    {
        this.setConnectionStatus(ConnectionStatus.LOGIN_FAIL);
        AppContext.getContext().sendBroadcast(new Intent(ConnectionActions.ACTION_DISCONNECTED));

        if (AppContext.isInBackground()) {
            this.setAutoReconnect(false);
        } else {
            this.setAutoReconnect(true);
        }
    }
    
    public final void appLoginSuccess()
    {
        this.setConnectionStatus(ConnectionStatus.LOGINED);
        DTLog.i(logTag, "appLoginSuccess " + String.format("connectStatus(%s)", this.connectionStatus.toString()));
        loggedIn = true;
        AppContext.getContext().sendBroadcast(new Intent(ConnectionActions.ACTION_LOGIN_SUCCESS));
        
        if (AppContext.isInBackground()) {
            this.setAutoReconnect(false);
        } else {
            this.setAutoReconnect(true);
        }
    }

    public final void appLogining()
    {
        DTLog.d("vpnLogin", "appLogining");
        this.setConnectionStatus(ConnectionStatus.LOGING);
        AppContext.getContext().sendBroadcast(new Intent(ConnectionActions.ACTION_LOGGING));
    }
    
    /**
     * Cancels any pending timer, then waits 2^reconnectTimes seconds. For example, reconnectTimes
     * 3 gives (long)8.0 * 1000 = 8000.
     */
    public final void startReconnecting()
    {
        DTLog.i(logTag, String.format("startReconnecting total reconnecting times(%d)", reconnectTimes));
        this.cancelReconnectTimer();
        
        // Because the test is > rather than >=, reconnectTimes 4 still arms a 16000 timer. At 5 it
        // resets to 0 and arms nothing, so the next call starts again at 1000.
        if (reconnectTimes > maxReconnectTimes)
        {
            reconnectTimes = 0;
            return;
        }
        
        // back off exponentially: 1s, 2s, 4s, ...
        reconnectTimer = new DTTimer((long)Math.pow(2.0, reconnectTimes) * 1000, false, this);
        reconnectTimer.startTimer();
    }public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * Defaults to 443. In usMode it parses the remote config value "edgePort", and any exception,
     * such as a non-numeric value, keeps 443.
     */
    public int getUsConnectPort() {
        DTLog.i(logTag, "getUsConnectPort");
        int port = 443;
        if (usMode) {
            try {
                String edgePort = SkyAppInfo.getInstance().getRemoteConfig().getString("edgePort");
                port = Integer.parseInt(edgePort);
            } catch (Exception e) {
                DTLog.e(logTag, "getUsConnectPort failed " + e);
            }
            DTLog.i(logTag, "use port from firebase : " + port);
        } else  {
        	DTLog.i(logTag, "use default port " + port);
        }

        return port;
    }

    /**
     * Counts LOGIN_FAIL and LOGING as connected, because both happen on an open socket.
     */
    public Boolean isConnectedOrLogging() {
        return (connectionStatus==ConnectionStatus.CONNECTED) ||
                (connectionStatus==ConnectionStatus.LOGIN_FAIL) ||
                (connectionStatus==ConnectionStatus.LOGINED) ||
                (connectionStatus==ConnectionStatus.LOGING);
    }
    public Boolean isLogined() { return connectionStatus==ConnectionStatus.LOGINED;}
    public Boolean isLogining() { return connectionStatus==ConnectionStatus.LOGING;}
    
    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setAutoReconnect(boolean b) {
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }



    @Override
    public void onTimer(DTTimer dtTimer) {
        cancelReconnectTimer();
        reconnectTimes++;
        DTLog.i(logTag, String.format("reconnect to server total times(%d)", reconnectTimes));
        redoConnect();
    }

    /**
     * Requires an activated device and status CONNECTED or LOGIN_FAIL; otherwise it returns
     * without sending.
     */
    public final void login2() {
        DTLog.i("vpnLogin", String.format("login connectStatus(%s)", this.connectionStatus.toString()));
        if (!AppInfo.getInstance().getActivated()) {
            DTLog.e("vpnLogin", String.format("Call login() when is not activated"));
            return;
        }

        if (this.connectionStatus != ConnectionStatus.CONNECTED &&
                this.connectionStatus != ConnectionStatus.LOGIN_FAIL) {
            return;
        }

        DTLog.i(logTag, "Login isApp in background " + AppContext.isInBackground() + " needLogin " + isNeedLogin());

        // In the foreground a login is always wanted; in the background it goes ahead only if
        // setNeedLogin left needLogin true.
        if (!AppContext.isInBackground()) {
            setNeedLogin(true);
        }

        if (!isNeedLogin()) {
            return;
        }

        // Setting LOGING before sending makes a second login2 call return at the status check
        // while this one is in flight.
        appLogining();
        DTLoginCmd loginCmd = new DTLoginCmd(2, "", 30.279305F, 120.12606F);
        loginCmd.androidId = SystemContext.getAndroidId();
        loginCmd.macAddress = "";
        loginCmd.IMEI = "";
        
        loginCmd.clientInfo = SystemContext.getClientInfoJson();
        DTLog.i(logTag, "do login");
        TpClient.getInstance().login(loginCmd);
    }

    /**
     * Resets only the counter; any pending timer keeps running.
     */
    public void resetReconnectTimes() {
        this.reconnectTimes = 0;
    }

    /**
     * Set while the server answers logins with maintenance (60506); remainTime is how long it
     * lasts, in seconds.
     */
    public boolean serverMaintenance;
    public int maintenanceRemainTime;

    public void setServerMaintenance(boolean maintenance) {
        this.serverMaintenance = maintenance;
    }

    public void setMaintenanceRemainTime(int remainTime) {
        this.maintenanceRemainTime = remainTime;
    }

    // The names the native event handler and LoginManager call, joined to the
    // methods of this class that do the job.

    public final void onConnected() {
        onAppConnected();
    }

    public final void onConnectFailed() {
        appConnectFailed();
    }

    public final void onDisconnected() {
        appDisconnected();
    }

    public final void reconnect() {
        startReconnecting();
    }

    public final void cancelReconnect() {
        stopReconnecting();
    }

    public final void startLogin() {
        login2();
    }

    public final void onLoginFailed() {
        appLoginFail();
    }

    public final void onLoginSuccess() {
        appLoginSuccess();
    }

    /**
     * A login answer came over the connection, so no reconnect is pending any more.
     */
    public final void onLoginResponse() {
        stopReconnecting();
    }

    /**
     * A login answered with a forced update (60501) still sets up the session.
     */
    public final void onForceUpdateLogin() {
        appLoginSuccess();
    }

    public boolean isLoggingIn() {
        return isLogining();
    }

    public boolean isConnected() {
        // Also true while LOGING or LOGIN_FAIL, because it delegates to isConnectedOrLogging.
        return isConnectedOrLogging();
    }

    /**
     * PingManager2 switches between new ping and juping: the retry counts start again, so the
     * next attempts are not taken for retries of the other path (no port or mode switch).
     */
    public void resetConnection() {
        // Clearing AppInfo's connect retry count as well means redoConnect will not call
        // changePort again until two more retries have been counted.
        resetReconnectTimes();
        AppInfo.getInstance().setConnectRetryCount(0);
    }

    /**
     * The juping connect: pings the edges and connects to the one chosen, as redoConnect does for
     * users without the new ping. It never goes back into PingManager2.startPing.
     */
    public void connectServer() {
        DTLog.i(logTag, "connectServer by juping activated " + AppInfo.getInstance().getActivated());
        if (AppInfo.getInstance().getActivated()) {
            // Activated devices pass 6 * 1000 and others 12 * 1000, the same values redoConnect
            // uses on its launchPing path.
            TpClient.getInstance().launchPing(6 * 1000);
        } else {
            TpClient.getInstance().launchPing(12 * 1000);
        }
    }

    public void onPortSwitch(int newPort) {
    }

    public void onUsModeSwitch(boolean newUsMode) {
    }

    /**
     * For UAE users without the new ping, the port rotates 8080 → 50322 → 443 → 8080, and any
     * other port goes to 8080. Every other user is set to 443. Each change resets the connect
     * retry count to 0.
     */
    public void changePort() {
        int previousPort = AppInfo.getInstance().getUsedPort();
        boolean isUaeUser = ActivityUtil.isUaeUser();

        if (isUaeUser) {
            DTLog.i(logTag, "changePort new ping isavailable " + PingManager2.getInstance().isNewPingAvailable());
            // When the new ping is available, neither the port nor the retry count changes.
            if (!PingManager2.getInstance().isNewPingAvailable()) {
                if (AppInfo.getInstance().getUsedPort() == 8080) {
                    DTLog.d(logTag, "uae user change to 50322");
                    AppInfo.getInstance().setUsedPort(50322);
                    AppInfo.getInstance().setConnectRetryCount(0);
                } else if (AppInfo.getInstance().getUsedPort() == 50322) {
                    DTLog.d(logTag, "uae user change to 443");
                    AppInfo.getInstance().setUsedPort(443);
                    AppInfo.getInstance().setConnectRetryCount(0);
                } else if (AppInfo.getInstance().getUsedPort() == 443) {
                    DTLog.d(logTag, "uae user change to 8080");
                    AppInfo.getInstance().setUsedPort(8080);
                    AppInfo.getInstance().setConnectRetryCount(0);
                } else {
                    DTLog.d(logTag, "Other uae user change to 8080");
                    AppInfo.getInstance().setUsedPort(8080);
                    AppInfo.getInstance().setConnectRetryCount(0);
                }
            }
        } else {
        	AppInfo.getInstance().setUsedPort(443);
        	AppInfo.getInstance().setConnectRetryCount(0);
        }

        DTLog.i(logTag, "changePort user manual connect previous used port = " + previousPort + " newUsedPort = " + AppInfo.getInstance().getUsedPort() + " isUaeuser = " + isUaeUser);
    }

    /**
     * Flips usMode and passes the new value to both TpClient socket settings, so they always match
     * the flag.
     */
    public void changeUsMode() {
        DTLog.i(logTag, "changeUsMode from : " + usMode + " to " + !usMode);
        usMode = !usMode;
        TpClient.getInstance().setSecureSocket(usMode);
        TpClient.getInstance().setSocketAntiDpi(usMode);
    }

    /**
     * Called from onTimer for each backoff attempt.
     */
    public final void redoConnect() {
        DTLog.i(logTag, String.format("redoConnect status(%s)", this.connectionStatus.toString()));
        // With no reachable network, no connect attempt is made; the method returns after the
        // status check.
        if (NetworkMonitor.getInstance() != null) {
            if (NetworkMonitor.getInstance().getNetworkStatus() != null) {
                if (NetworkMonitor.getInstance().getNetworkStatus() == NetworkMonitor.NetworkStatus.NotReachable) {
                    DTLog.e(logTag, String.format("redoConnect when is not reachable"));
                    if (AppConnectionManager.getInstance().getConnectionStatus() != null) {
                        if (AppConnectionManager.getInstance().getConnectionStatus() == AppConnectionManager.ConnectionStatus.DISCONNECTED) {
                            AppConnectionManager.getInstance().appDisconnected();
                        }
                    }
                    return;
                }
            }
        }
        // Once AppInfo counts at least two retries, the port changes first. For example, a UAE
        // user on 443 with count 2 moves to 8080 with count 0, and usMode flips only if
        // ActivityUtil says so.
        if (AppInfo.getInstance().getConnectRetryCount() >= 2) {
            changePort();
            if (ActivityUtil.shouldChangeUsMode()) {
                changeUsMode();
            }
        }

        DTLog.i(logTag, "retry times: " + AppInfo.getInstance().getConnectRetryCount() + "  , anti enable : " + usMode);

        // Only DISCONNECTED and CONNECTED_FAIL open a new connection; CONNECTED and LOGIN_FAIL
        // reuse the socket and retry login, and any other status does nothing here.
        if (this.connectionStatus == ConnectionStatus.DISCONNECTED || this.connectionStatus == ConnectionStatus.CONNECTED_FAIL) {
            // A known push server host and port is tried directly before any edge ping.
            if(AppInfo.getInstance().hasPushServer()) {
                String serverHost = AppInfo.getInstance().getPushServerHost();
                int port = AppInfo.getInstance().getPushServerPort();

                TpClient.getInstance().connect(serverHost, port);
                DTLog.i(logTag, String.format("connect to server(%s) port(%d)", serverHost, port));
            } else if (ActivityUtil.isUaeUser() && AppConfig.getInstance().isNewPingEnabled()) {
                PingManager2.getInstance().startPing(10 * 1000);
            } else {
                if(AppInfo.getInstance().getActivated())  {
                    TpClient.getInstance().launchPing(6*1000);  //for ping the edge and select it.
                } else {
                    TpClient.getInstance().launchPing(12*1000);  //for ping the edge and select it.
                }
            }

        } else if (this.connectionStatus == ConnectionStatus.LOGIN_FAIL || this.connectionStatus == ConnectionStatus.CONNECTED) { // login failed connection
            login2();
        }
    }
}
