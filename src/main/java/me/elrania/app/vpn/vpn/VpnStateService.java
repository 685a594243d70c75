/*
 * Runs the bound service that other processes use to drive the VPN: the binder stub takes connect,
 * disconnect, init and test requests, and the service turns them into state changes and start
 * intents for BaseConnectService. A connect goes through doConnect, which checks the network and
 * user parameters, then either fetches an IP list asynchronously (toConnectGetIpVpn,
 * connectAdVpn), falls back to local caches (tryLocalCache), or goes straight to connect(boolean).
 * The connection state itself lives in ConnectServiceManager; this class only reads it and writes
 * it. Listener callbacks are posted to mHandler, so each broadcast runs on one looper, one at a
 * time. Callers must call init and prepare before connecting, because doConnect refuses to start
 * without a user ID.
 */
package me.elrania.app.vpn.vpn;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.net.callback.ResultIpsCallback;
import app.diagnose.HostManager;
import app.vpn.connect.ConnectServiceManager;
import app.vpn.connect.HttpStringClient;
import app.vpn.diagnose.AppContextHolder;
import app.vpn.diagnose.LogBuffer;
import app.vpn.diagnose.VpnLogger;
import app.vpn.diagnose.VpnUtils;
import app.cache.IpCache;
import app.tracking.VpnDcTracker;
import app.tracking.VpnTracker;

import java.util.List;
import java.util.concurrent.Callable;

import me.elrania.app.vpn.beans.CachedIpsBeans;
import me.elrania.app.vpn.beans.ClientParamsBean;
import me.elrania.app.vpn.beans.vpn.ConnectData;
import me.elrania.app.vpn.beans.vpn.ConnectIpTestBeans;
import me.elrania.app.vpn.beans.vpn.DiagnosisBean;
import me.elrania.app.vpn.beans.vpn.GetVideoIpBean;
import me.elrania.app.vpn.beans.vpn.HostInfo;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.SessionSettings;
import me.elrania.app.vpn.beans.vpn.SingleIpBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.beans.vpn.UserParamBean;
import me.elrania.app.vpn.beans.vpn.VpnSettings;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.beans.vpn.VpnType;
import me.elrania.app.vpn.manager.DiagnosisManager;
import me.elrania.app.vpn.receiver.NetworkChangeReceiver;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.utils.NetworkUtils;

/**
 * Bound service whose only binder is mBinder; it keeps a static pointer to itself (mInstance) so
 * other code can reach the running instance.
 */
public class VpnStateService extends Service {

    /**
     * Intent extra key under which a ConnectData profile is handed to BaseConnectService by both
     * connect(boolean) and connectTest.
     */
    public static final String PROFILE = "profile";
    private final static String TAG = "ConnectServiceState";
    /**
     * Assigned in onCreate and returned by getmService; it stays null until the service has been
     * created.
     */
    private static VpnStateService mInstance;
    /**
     * Remote state listeners; RemoteCallbackList drops entries whose process has died, and every
     * broadcast over it must be bracketed by beginBroadcast and finishBroadcast.
     */
    private final RemoteCallbackList<IVpnStateListener> mListeners = new RemoteCallbackList<>();
    /**
     * Separate list for test-connection listeners, used only by onTestConnected and
     * onTestConnectFailed.
     */
    private final RemoteCallbackList<ITestListener> mTestListeners = new RemoteCallbackList<>();
    /**
     * Last type passed to connect; reconnect reuses it, and it is stored even when VPN preparation
     * fails.
     */
    private VpnType mVpnType;
    /**
     * Set by init before doInit runs, because doInit passes this field, not its own argument, to
     * VpnTracker.init.
     */
    private VpnSettings settings = null;
    private NetworkChangeReceiver mNetworkChangeReceiver = null;
    //接收edge返回标记
    private boolean edgeFlag = false;

    /**
     * Only post() is used on this handler, so handleMessage stays empty. A no-argument Handler
     * binds to the looper of the thread that constructs the service, which for a Service is the
     * main thread, and that serialises all listener broadcasts so beginBroadcast calls never nest.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Binder handed out by onBind. Each method runs on a binder thread and delegates to the
     * service or to shared singletons (ConnectServiceManager, UserInfo, LogBuffer).
     */
    private final IVpnStateService.Stub mBinder = new IVpnStateService.Stub() {
        @Override
        public void clearData() throws RemoteException {
        }

        @Override
        public void clearConnectRecord() throws RemoteException {
            LogBuffer.clearEntries();
        }

        @Override
        public List<String> getConnectRecord() throws RemoteException {
            return LogBuffer.getEntries();
        }

        @Override
        public void clearConnectData() throws RemoteException {
        }

        @Override
        public void registerTestListener(ITestListener listener) throws RemoteException {
            VpnStateService.this.mTestListeners.register(listener);
        }

        @Override
        public void unregisterTestListener(ITestListener listener) throws RemoteException {
            VpnStateService.this.mTestListeners.unregister(listener);
        }

        @Override
        public boolean connect(String from, VpnType vpnType) {
            // The type is remembered before the preparation check, so a later reconnect uses it
            // even if this call returns false.
            VpnStateService.this.mVpnType = vpnType;
            // If VPN preparation is not granted, no state change happens and the caller gets
            // false.
            if (!VpnUtils.prepareVpnService(VpnStateService.this)) {
                return false;
            }
            VpnStateService.this.doConnect(from, vpnType);
            return true;
        }

        @Override
        public void reconnect(String from) {
            // Skips the preparation check; if connect was never called, mVpnType is null and
            // doConnect falls back to VIDEO.
            VpnStateService.this.doConnect(from, VpnStateService.this.mVpnType);
        }

        @Override
        public void connectPre(VpnType type) {
            VpnStateService.this.doConnectPre(type);
        }

        @Override
        public void disconnect(String from, int value) {
            VpnStateService.this.disconnect(from, value);
        }

        @Override
        public VpnState getState() {
            return VpnStateService.this.getState();
        }

        @Override
        public void setState(VpnState state) {
            // Forwards a state that differs from the current one, and also a repeated DISABLED.
            // The service-level setState compares again on the handler thread, so a repeated
            // DISABLED is logged to LogBuffer but triggers no stateChanged broadcast.
            if (!getState().equals(state) || state.equals(VpnState.DISABLED)) {
                VpnStateService.this.setState(state);
            }
        }

        @Override
        public String getDebugInfo() throws RemoteException {
            return ConnectServiceManager.getInstance().getCurrentIp();
        }

        @Override
        public String getSessionDetail() throws RemoteException {
            // Returns null while no BaseConnectService instance exists, rather than asking the
            // manager.
            if (BaseConnectService.getInstance() == null) {
                return null;
            }
            return BaseConnectService.getInstance().getSessionDetail();
        }

        @Override
        public String getClientIp() throws RemoteException {
            return ConnectServiceManager.getInstance().getCachedIp();
        }

        @Override
        public IpBean getCurrentIp() throws RemoteException {
            // Also null-guards on BaseConnectService even though the value comes from
            // ConnectServiceManager, so callers only get an IpBean while the connect service is
            // running.
            if (BaseConnectService.getInstance() == null) {
                return null;
            }
            return ConnectServiceManager.getInstance().getIpBean();
        }

        @Override
        public void registerListener(IVpnStateListener listener) {
            VpnStateService.this.registerListener(listener);
        }

        @Override
        public void unregisterListener(IVpnStateListener listener) {
            VpnStateService.this.unregisterListener(listener);
        }

        @Override
        public void setErrorCode(int errorCode, boolean fromServer) throws RemoteException {
            VpnStateService.this.setErrorCode(errorCode, fromServer);
        }

        @Override
        public void setIsInBackground(boolean isInBackground) {
            ConnectServiceManager.getInstance().onBackgroundChanged(isInBackground);
        }


        @Override
        public void setCacheIp(String json) throws RemoteException {
            try {
                String cachedIps = null;
                if (TextUtils.isEmpty(json)) {
                    cachedIps = IpCache.getCachedIps();

                } else {
                    cachedIps = json;
                }
                if (!TextUtils.isEmpty(cachedIps)) {
                    CachedIpsBeans ipsBeans = JsonUtils.parseObject(cachedIps, CachedIpsBeans.class);
                    if (ipsBeans != null && ipsBeans.getZoneList() != null && ipsBeans.getZoneList().size() > 0) {
                        ConnectServiceManager.getInstance().getConnectInfo().setDefaultIpsData(ipsBeans);
                        VpnLogger.logInfo(TAG, "setCacheIp： " + ipsBeans.toString());
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void setIpCacheTime(float time) throws RemoteException {
            UserInfo.getInstance().setCacheTime(time);
        }


        @Override
        public void onSessionUpdate(int value) throws RemoteException {
            VpnStateService.this.sessionUpdate(value);
        }

        @Override
        public void vpnConnectTimes(double value) throws RemoteException {
            VpnStateService.this.vpnConnectTimes(value);
        }

        @Override
        public void prepare(UserParamBean p) throws RemoteException {
            if (p != null) {
                HostManager.setLogEnabled(p.isEnableLog());
                UserInfo.getInstance().setUserParamBean(p);
                initClientParams();
            }
        }

        @Override
        public boolean init(VpnSettings settings) throws RemoteException {
            // Rejects null settings and settings with an empty diagnose path or log path; in that
            // case nothing is stored and false is returned.
            if (settings == null || TextUtils.isEmpty(settings.getDiagnosePath())
                    || TextUtils.isEmpty(settings.getLogPath())) {
                return false;
            }
            // Must precede doInit, which reads this field for VpnTracker.init.
            VpnStateService.this.settings = settings;
            VpnStateService.this.doInit(settings);
            return true;
        }

        @Override
        public void setHostInfo(HostInfo info) throws RemoteException {
            if (info != null) {
                UserInfo.getInstance().setHostInfo(info);
            }
        }


        @Override
        public void setTestResult(int state, int errorCode) throws RemoteException {
            // Any state other than 3 goes to the test-connected listeners with that state; 3 sends
            // errorCode to the test-failed listeners instead, and the state value is dropped.
            if (state != 3) {
                VpnStateService.this.onTestConnected(state);

            } else {
                VpnStateService.this.onTestConnectedFailed(errorCode);
            }
        }

        @Override
        public void setTestIpBean(IpBean ipBean) throws RemoteException {
        }


        @Override
        public void setIsp(String isp) throws RemoteException {
            UserInfo.getInstance().setIspInfo(isp);
            // Tracker flush follows the ISP update, so queued events go out with the new ISP
            // value.
            VpnTracker.getInstance().flush();
        }

        @Override
        public void updateIpList(GetVideoIpBean addIpBean) throws RemoteException {
            try {
                // Marks the incoming list as an update with source 2 before it replaces the
                // current IP data; a null bean throws here and is swallowed by the catch.
                addIpBean.isToUpdate = true;
                addIpBean.ipTypeSource = 2;
                // Only the first update after a -999999 report fires the edge success event,
                // because the flag is cleared straight away.
                if (edgeFlag) {
                    edgeFlag = false;
                    VpnTracker.getInstance().trackEventSafe("do_connect",
                            "sky_getip_edge_success", "");
                }
                ConnectServiceManager.getInstance().getConnectInfo().updateCurrentIpDataSync(addIpBean, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void testConnect(ConnectIpTestBeans ipTestBeans) throws RemoteException {
            VpnStateService.this.connectTest(ipTestBeans);
        }

        @Override
        public void onIpChanged(int ipType) throws RemoteException {
            VpnStateService.this.onIpChanged(ipType);
        }

        @Override
        public void connectBySingleIp(String key, SingleIpBean singleIpBean) throws RemoteException {
            // The single IP is put on the manager before connecting, then the stub's own connect
            // runs, so preparation and mVpnType handling are the same as a normal VIDEO connect.
            ConnectServiceManager.getInstance().singleIp = singleIpBean;
            this.connect(key, VpnType.VIDEO);
        }

        @Override
        public void onVpnConnected(IpBean ipBean) throws RemoteException {
           VpnStateService.this.onVpnConnected(ipBean);
        }

        @Override
        public void setSessionCheckParam(SessionSettings sessionSettings) throws RemoteException {
            // A null bean leaves the previous session settings in DiagnosisManager untouched.
            if (sessionSettings != null) {
                DiagnosisManager.getInstance().sessionSettings = sessionSettings;
            }
        }

        @Override
        public DiagnosisBean getDiagnosisBean() throws RemoteException {
            return ConnectServiceManager.getInstance().getDiagnosisBean();
        }
    };

    public int counts = 0;


    public static VpnStateService getmService() {
        return mInstance;
    }

    /**
     * Builds ClientParamsBean from the stored user parameters and the device manufacturer. It
     * assumes prepare has stored a non-null UserParamBean and returns without setting params if
     * the country code or manufacturer is empty.
     */
    private void initClientParams() {
        HostManager.setDebugEnabled(UserInfo.getInstance().getUserParamBean().isDn1());
        String countryCode = UserInfo.getInstance().getUserParamBean().getIsoCountryCode();
        String deviceModel = android.os.Build.MANUFACTURER;

        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(deviceModel)) return;
        PackageInfo info = null;
        // Default used when the package lookup throws NameNotFoundException; otherwise versionName
        // replaces it.
        String appVersion = "1.0.0";
        try {
            // Uses the package name from AppContextHolder, which onCreate fills in before any
            // binder call can arrive.
            info = getPackageManager().getPackageInfo(AppContextHolder.getContext().getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ClientParamsBean params = new ClientParamsBean(countryCode, deviceModel, 0, appVersion);
        VpnLogger.logInfo(TAG, "clientParams: " + params);
        UserInfo.getInstance().setParams(params);
        VpnTracker.getInstance().flush();
    }

    /**
     * Advertising-type connect: it always fetches a fresh IP list first and then calls
     * connect(true). On failure it reports error -7001 to listeners and the tracker and sets the
     * state to DISABLED.
     */
    private void connectAdVpn() {
        VpnLogger.logInfo(TAG, "connect ad vpn");
        final VpnStateService context = this;
        ConnectServiceManager.getInstance().getConnectInfo().getIpAsync(new ResultIpsCallback() {
            @Override
            public void resultIps(boolean succeeded) {
                if (succeeded) {
                    VpnLogger.logInfo(TAG, "getIp");
                    context.connect(true);
                } else {
                    setErrorCode(-7001, true);
                    setState(VpnState.DISABLED);
                }
            }
        }, "connectAdVPN", false);
    }

    /**
     * Common start of every connect and reconnect. The state goes to CONNECTING first, so
     * listeners see it even when a later check fails and moves it back to DISABLED.
     */
    private void doConnect(String from, VpnType vpnType) {
        setState(VpnState.CONNECTING);
        if (vpnType == null) {
            VpnLogger.logInfo(TAG, "when do connect, type is null");
            vpnType = VpnType.VIDEO;
        }
        VpnLogger.logInfo("ConnectService", "begin connect user click connect from " + from);
        // When there is no reachable network the attempt ends here. Error -8005 goes only to the
        // tracker, so listeners get the DISABLED state change but no onDisconnected callback for
        // this case.
        if (!NetworkUtils.isNetworkReachable()) {
            VpnLogger.logInfo("ConnectService", "when do connect, user has no network. cancel connect " + from);
            LogBuffer.addEntry("when do connect, user has no network. cancel connect " + from);
            VpnDcTracker.trackConnectError("-8005", from + " no net");
            setState(VpnState.DISABLED);
            return;
        } else {
            try {
                String networkTag = NetworkUtils.getNetworkTag(AppContextHolder.getContext());
                VpnLogger.logInfo("ConnectService", "NetWorkStr: " + networkTag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogBuffer.addEntry("begin connect from " + from);
        // Starts an asynchronous reachability probe; the connect continues without waiting for its
        // result.
        checkNetworkWhenConnect();

        ConnectServiceManager.getInstance().setStartSource(from);
        // Requires prepare to have stored a UserParamBean with a user ID; otherwise -8004 is
        // reported as a server-side error and the state goes to DISABLED.
        if (UserInfo.getInstance().getUserParamBean() == null || TextUtils.isEmpty(UserInfo.getInstance().getUserParamBean().getUserID())) {
            VpnLogger.logInfo(TAG, "user param is null");
            setErrorCode(-8004, true);
            setState(VpnState.DISABLED);
            return;
        }

        counts = 0;
        // VIDEO either refreshes the IP list first or connects with the list already in memory; AD
        // always goes through connectAdVpn.
        if (vpnType == VpnType.VIDEO) {
            if (ConnectServiceManager.getInstance().getConnectInfo().isNeedGetIp()) {
                LogBuffer.addEntry("点击连接时，需要重新获取Ip");
                toConnectGetIpVpn();
            } else {
                connect();
            }
        } else if (vpnType == VpnType.AD) {
            connectAdVpn();
        }
    }

    /**
     * Preloads default IPs only once user parameters exist. vpnType is dereferenced inside the
     * null check, so a null type throws only when parameters are present.
     */
    private void doConnectPre(VpnType vpnType) {
        VpnLogger.logInfo(TAG, "doConnectPre type： " + vpnType);

        if (UserInfo.getInstance().getUserParamBean() != null) {
            VpnLogger.logInfo(TAG, "doConnectPre type: " + vpnType.name());
            ConnectServiceManager.getInstance().getConnectInfo().getDefaultIps();
            VpnTracker.getInstance().flush();
        }
    }

    /**
     * Order matters here: the log system and logger path are set before DiagnosisManager and
     * VpnTracker start, and DiagnosisManager.init runs before its report checks begin.
     */
    private void doInit(VpnSettings settings) {
        UserInfo.getInstance().setSettings(settings);
        VPNClient.initLogSys(settings.getLogPath(), 1);
        VpnLogger.setLogPath(settings.getLogPath());

        DiagnosisManager.getInstance().init();
        VpnTracker.getInstance().init(this.settings);

        // App ID 101 turns on the host manager's fallback flag; for other IDs it is left as it
        // was.
        if (settings.getAppId() == 101) {
            HostManager.fallbackEnabled = true;
        }

        DiagnosisManager.getInstance().startCheckFailedReport();
        DiagnosisManager.getInstance().startCheckSuccessReport();

        // Network callbacks need API 21 (LOLLIPOP) or later, so older devices rely on the
        // CONNECTIVITY_CHANGE receiver registered in onCreate.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            NetworkUtils.registerNetworkCallback();
        }
    }

    /**
     * Asks BaseConnectService to stop by sending it an intent with VTYPE 1, after recording the
     * reason and a click_cancel event with value. The state is not changed here; that is left to
     * whatever handles the intent.
     */
    public void disconnect(String from, int value) {
        VpnLogger.logInfo("ConnectService", "disconnect()+ click_cancel " + value + " from:" + from);
        LogBuffer.addEntry("userDisConnect:" + from);
        final Context context = getApplicationContext();
        ConnectServiceManager.getInstance().setErrorReason(from);
        VpnDcTracker.sendEvent("do_connect", "click_cancel", String.valueOf(value), false, "");
        Intent intent = new Intent(getApplicationContext(), BaseConnectService.class);
        intent.putExtra("VTYPE", 1);
        // On API 26 and later the foreground variant is required when starting services from the
        // background, and it obliges the started service to enter the foreground promptly.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Runs change on the handler thread and broadcasts stateChanged only if it returns true.
     * Because the callable runs later, any state write it makes is deferred; for example,
     * getState() called right after setState(CONNECTING) may still return the old state.
     */
    private void notifyListeners(final Callable<Boolean> change) {
        VpnLogger.logInfoDetail(TAG, "notifyListeners() change:", change);
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (change.call()) {
                        final int N = mListeners.beginBroadcast();
                        VpnLogger.logInfoDetail(TAG, "notifyListeners() N:", N);
                        for (int i = 0; i < N; i++) {
                            mListeners.getBroadcastItem(i).stateChanged();
                        }
                        mListeners.finishBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mListeners.finishBroadcast();
                }
            }
        });
    }

    /**
     * Broadcasts onDisconnected(errorCode) to state listeners on the handler thread; setErrorCode
     * is its only caller and always passes a callable that returns true.
     */
    private void onDisconnected(final Callable<Boolean> change, final int errorCode) {
        LogBuffer.addEntry("onDisconnected:" + errorCode);
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (change.call()) {
                        final int N = mListeners.beginBroadcast();
                        VpnLogger.logInfoDetail(TAG, "notifyListeners() N:", N);
                        for (int i = 0; i < N; i++) {
                            mListeners.getBroadcastItem(i).onDisconnected(errorCode);
                        }
                        mListeners.finishBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mListeners.finishBroadcast();
                }
            }
        });
    }

    /**
     * Broadcasts the IP type change without any change check, so every call reaches all registered
     * state listeners.
     */
    private void onIpChanged(final int ipType) {
        VpnLogger.logInfo(TAG, "onIpChanged  ");
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    final int N = mListeners.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        mListeners.getBroadcastItem(i).onIpChanged(ipType);
                    }
                    mListeners.finishBroadcast();
                } catch (Exception e) {
                    e.printStackTrace();
                    mListeners.finishBroadcast();
                }
            }
        });
    }

    /**
     * Same broadcast pattern as onDisconnected but calls onSessionUpdate; sessionUpdate is its
     * only caller.
     */
    private void onSessionUpdate(final Callable<Boolean> change, final int errorCode) {
        VpnLogger.logInfo(TAG, "onSessionUpdate: " + errorCode);
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (change.call()) {
                        final int N = mListeners.beginBroadcast();
                        for (int i = 0; i < N; i++) {
                            mListeners.getBroadcastItem(i).onSessionUpdate(errorCode);
                        }
                        mListeners.finishBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mListeners.finishBroadcast();
                }
            }
        });
    }

    /**
     * Broadcasts to mTestListeners, not mListeners, so only clients registered through
     * registerTestListener receive test results.
     */
    private void onTestConnected(final Callable<Boolean> change, final int state) {

        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (change.call()) {
                        final int N = mTestListeners.beginBroadcast();
                        VpnLogger.logInfoDetail(TAG, "notifyListeners() N:", N);
                        for (int i = 0; i < N; i++) {
                            mTestListeners.getBroadcastItem(i).onTestConnected(state);
                        }
                        mTestListeners.finishBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mTestListeners.finishBroadcast();
                }
            }
        });
    }

    /**
     * Failure counterpart of onTestConnected, reached from setTestResult when the state is 3.
     */
    private void onTestConnectFailed(final Callable<Boolean> change, final int errorCode) {

        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (change.call()) {
                        final int N = mTestListeners.beginBroadcast();
                        VpnLogger.logInfoDetail(TAG, "notifyListeners() N:", N);
                        for (int i = 0; i < N; i++) {
                            mTestListeners.getBroadcastItem(i).onTestConnectFailed(errorCode);
                        }
                        mTestListeners.finishBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mTestListeners.finishBroadcast();
                }
            }
        });
    }

    /**
     * Posts the connected IpBean to every state listener; the bean is captured as passed, so later
     * changes to it by the caller are not guarded against here.
     */
    private void onVpnConnected(final IpBean ipBean) {
        VpnLogger.logInfo(TAG, "onVpnConnected bean: " + ipBean);
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    final int N = mListeners.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        mListeners.getBroadcastItem(i).onVpnConnected(ipBean);
                    }
                    mListeners.finishBroadcast();
                } catch (Exception e) {
                    e.printStackTrace();
                    mListeners.finishBroadcast();
                }
            }
        });
    }

    /**
     * Broadcasts the double value to each state listener's vpnConnectTimes; the public
     * vpnConnectTimes is its only caller.
     */
    private void vpnConnectTimes(final Callable<Boolean> change, final double code) {
        VpnLogger.logInfo(TAG, "onSessionUpdate: " + code);
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (change.call()) {
                        final int N = mListeners.beginBroadcast();
                        for (int i = 0; i < N; i++) {
                            mListeners.getBroadcastItem(i).vpnConnectTimes(code);
                        }
                        mListeners.finishBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mListeners.finishBroadcast();
                }
            }
        });
    }

    /**
     * Resets the manager's retry count to 0, then probes a fixed HTTPS page. It sets the count to
     * 1 only if the fetch succeeds and back to 0 on failure, so the value reflects the latest
     * probe.
     */
    private void checkNetworkWhenConnect() {
        ConnectServiceManager.getInstance().setRetryCount(0);
        HttpStringClient.fetchString("https://www.google.com", new HttpStringClient.StringResultListener() {
            @Override
            public void onFailed(String msg) {
                LogBuffer.addEntry("https://www.google.com pingHttpForResult failed " + msg);
                VpnLogger.logInfo(TAG, "pingHttpForResult onError " + msg);
                ConnectServiceManager.getInstance().setRetryCount(0);
            }

            @Override
            public void onSuccess(String msg) {
                VpnLogger.logInfo(TAG, "pingHttpForResult success ");
                LogBuffer.addEntry("pingHttpForResult success");
                ConnectServiceManager.getInstance().setRetryCount(1);
            }
        });
    }

    /**
     * Fallback after a failed IP fetch. It tries stored IPs for the user's zone, then the default
     * IPs for that zone, and returns true on the first success. An exception or two misses fall
     * through to the failure steps below.
     */
    private boolean tryLocalCache(Context context) {
        VpnLogger.logInfo(TAG, "find ip from file");
        String zone = null;
        try {
            zone = UserInfo.getInstance().getUserParamBean().getZone();
            String country = UserInfo.getInstance().getUserParamBean().getIsoCountryCode();
            VpnLogger.logInfo(TAG, "srcCountryCode: " + country + " zone: " + zone);

            if (ConnectServiceManager.getInstance().getConnectInfo().useSpIps(context, zone)) {
                return true;
            }
            VpnLogger.logInfo(TAG, "IpList from file is null, use default ipList");

            if (ConnectServiceManager.getInstance().getConnectInfo().useDefaultIps(zone)) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // On failure the connect request is marked, -8003 goes to listeners and the tracker, the
        // state goes to DISABLED, and a background fetch with no callback is started so a later
        // attempt may find IPs.
        ConnectServiceManager.getInstance().setConnectRequested(true);
        setErrorCode(-8003, true);
        LogBuffer.addEntry("no found ip 8003");

        setState(VpnState.DISABLED);
        ConnectServiceManager.getInstance().getConnectInfo().getIpAsync(null, "hasNotCacheThenGetIp", false);
        return false;
    }

    /**
     * Non-advertising connect; connectAdVpn is the only path that passes true.
     */
    public void connect() {
        connect(false);
    }

    /**
     * 测试连接
     *
     * @param ipTestBeans
     */
    public void connectTest(ConnectIpTestBeans ipTestBeans) {

        // Sends a test connection to BaseConnectService with Strategy 2. If the test beans carry a
        // connect config, it first replaces the multi-tunnel config in the user parameters, which
        // later real connects read as well.
        VpnLogger.logInfo(TAG, "connectTest " + ipTestBeans);
        try {
            if (!TextUtils.isEmpty(ipTestBeans.getConnectConfig())) {
                UserInfo.getInstance().getUserParamBean().setMutilTunnelConfig(ipTestBeans.getConnectConfig());
            }
            ConnectServiceManager.getInstance().startConnect();
            ConnectServiceManager.getInstance().setIpTestBeans(ipTestBeans);
            ConnectData profile = new ConnectData();
            String devId = UserInfo.getInstance().getUserParamBean().getDevID();
            profile.setDeviceId(devId);
            profile.setUserId(UserInfo.getInstance().getUserParamBean().getUserID());
            profile.setToken(UserInfo.getInstance().getUserParamBean().getToken());
            Intent intent = new Intent(this, BaseConnectService.class);
            intent.putExtra("Strategy", 2);
            intent.putExtra(PROFILE, profile);
            // A running BaseConnectService gets the intent directly through handleIntent;
            // otherwise the service is started with the intent.
            if (BaseConnectService.getInstance() == null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            } else {
                BaseConnectService.getInstance().handleIntent(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo(TAG, e.getMessage());
        }
    }

    /**
     * Starts BaseConnectService with the IP list currently held by the manager. isElastic marks
     * the session as an advertising VPN and is passed to getSuffixedName to build the device ID
     * sent in the profile.
     */
    public void connect(boolean isElastic) {
        try {
            ConnectServiceManager.getInstance().setSessionActive(false);
            UserInfo.getInstance().setAdVpn(isElastic);

            GetVideoIpBean currentIpBean = ConnectServiceManager.getInstance().getCurrentIpInfo();

            // With no list or an empty list nothing is started: the request is marked for later,
            // and DISABLED is set only if the manager does not already report disconnected.
            if (currentIpBean == null || currentIpBean.isEmptyIps() ) {
                ConnectServiceManager.getInstance().setConnectRequested(true);
                if (!ConnectServiceManager.getInstance().isDisconnected()) {
                    setState(VpnState.DISABLED);
                }
            } else {
                LogBuffer.addEntry("当前内存中的ip列表满足使用，直接使用连接  当前ip个数为：" + currentIpBean.getIps().size());
                VpnLogger.logInfo("ConnectService", " ip source " + VpnUtils.getIpSourceName(currentIpBean.ipTypeSource) + " Update " + currentIpBean.isToUpdate);

                ConnectServiceManager.getInstance().startConnect();
                ConnectData profile = new ConnectData();
                String devID1 = UserInfo.getInstance().getUserParamBean().getDevID();
                String devID2 = VpnUtils.getSuffixedName(UserInfo.getInstance().getUserParamBean()
                        .getVpnMode(), devID1, isElastic);
                profile.setDeviceId(devID2);
                profile.setUserId(UserInfo.getInstance().getUserParamBean().getUserID());
                profile.setToken(UserInfo.getInstance().getUserParamBean().getToken());
                // The suffixed device ID is stored as the temporary IDs before the service starts,
                // so other code sees the ID actually used for this session.
                UserInfo.getInstance().setTempDevIds(profile.getDeviceId());
                Intent intent = new Intent(this, BaseConnectService.class);
                intent.putExtra(PROFILE, profile);
                if (UserInfo.getInstance().getUserParamBean() != null) {
                    intent.putExtra("Strategy", UserInfo.getInstance().getUserParamBean().getConnectStrategy());
                } else {
                    intent.putExtra("Strategy", 0);
                }

                if (Build.VERSION.SDK_INT >= 26) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }

                try {
                    // Tracking only: source 4 counts as a history IP, and every other source
                    // counts as a freshly fetched one. A tracking error cannot undo the connect
                    // that was already started.
                    if (currentIpBean.ipTypeSource == 4) {
                        VpnTracker.getInstance().trackEventSafe("do_connect", "useHistoryIp", "");
                    } else {
                        VpnTracker.getInstance().trackEventSafe("do_connect", "useGotIp", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            VpnLogger.logInfo("ConnectService", "connect end Exception" + e.toString());
            setErrorCode(-8003, true);
            setState(VpnState.DISABLED);
            return;
        }

    }

    /**
     * State is held by ConnectServiceManager, so the value reflects the last write made on the
     * handler thread.
     */
    public VpnState getState() {
        return ConnectServiceManager.getInstance().getVpnState();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "VpnStateService onCreate() pid:" + android.os.Process.myPid());

        LogBuffer.addEntry("VpnStateServe onCreate");
        try {
            AppContextHolder.setApplication(getApplication());

            // Set before the receiver is registered, so getmService returns this instance even if
            // registration later throws.
            mInstance = this;
            // Resets the shared state to DISABLED each time the service is created, whatever the
            // manager held before.
            ConnectServiceManager.getInstance().setVpnState(VpnState.DISABLED);
            mNetworkChangeReceiver = new NetworkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(mNetworkChangeReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // The catch covers the case where onCreate failed before registering the receiver,
            // since unregisterReceiver throws for a receiver that is not registered.
            unregisterReceiver(mNetworkChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a test success state; the callable always returns true, so every call broadcasts.
     */
    public void onTestConnected(final int state) {
        VpnLogger.logInfo(TAG, " onTestConnected: " );
        onTestConnected(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        }, state);
    }

    public void onTestConnectedFailed(final int errorCode) {
        VpnLogger.logInfo(TAG, " onTestConnected: " );
        onTestConnectFailed(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        }, errorCode);
    }

    /**
     * RemoteCallbackList ignores a second registration of the same binder, so a client registering
     * twice still gets one callback per event.
     */
    public void registerListener(IVpnStateListener listener) {
        mListeners.register(listener);
    }

    /**
     * Every code is broadcast to onSessionUpdate. -999999 is also tracked as a connect_error event
     * and arms edgeFlag before the broadcast.
     */
    public void sessionUpdate(final int errorCode) {
        if (errorCode == -999999) {
            edgeFlag = true;
            VpnTracker.getInstance().trackEventSafe("do_connect",
                    "connect_error", String.valueOf(errorCode));
        }

        onSessionUpdate(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        }, errorCode);
    }

    /**
     * Listeners get onDisconnected(errorCode) whether or not the error is from the server;
     * fromServer only decides whether the tracker records it. It does not change the state, so
     * callers pair it with setState(DISABLED).
     */
    public void setErrorCode(final int errorCode, boolean fromServer) {
        LogBuffer.addEntry("vpnStateErrorCode:" + errorCode);
        if (fromServer) {
            VpnDcTracker.trackConnectError(String.valueOf(errorCode), "");
        }
        onDisconnected(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        }, errorCode);

    }

    /**
     * A null state is ignored. The comparison and the write to ConnectServiceManager happen inside
     * the callable on the handler thread; if two calls queue the same state, only the first one
     * broadcasts.
     */
    public void setState(final VpnState state) {
        if (state == null) {
            return;
        }
        VpnLogger.logInfoDetail(TAG, "setState() state:", state.name());
        LogBuffer.addEntry("changeVpnState:" + state.name());
        notifyListeners(new Callable<Boolean>() {
            public Boolean call() {
                if (ConnectServiceManager.getInstance().getVpnState() != state) {
                    ConnectServiceManager.getInstance().setVpnState(state);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Fetch-then-connect path for VIDEO. On success it connects with the new list; on failure it
     * tries tryLocalCache and, if that also fails, reports session code -999999, which arms
     * edgeFlag for the next updateIpList.
     */
    public void toConnectGetIpVpn() {
        VpnLogger.logInfo("ConnectService", "start getIp");
        final VpnStateService service = this;
        ConnectServiceManager.getInstance().getConnectInfo().getIpAsync(new ResultIpsCallback() {
            public void resultIps(boolean succeeded) {
                if (succeeded) {
                    VpnLogger.logInfo("ConnectService", "getIp success");
                    LogBuffer.addEntry("getIp Success");
                    service.connect();
                } else {
                    VpnLogger.logInfo("ConnectService", "getIp failed; find ip from file");

                    LogBuffer.addEntry("getIp failed; find ip from file and cache");
                    //如果获取ip失败，从缓存ip中获取
                    if (tryLocalCache(service)) {
                        // tryLocalCache has already loaded the cached or default IPs into the
                        // manager, so connect() finds a non-empty current list.
                        service.connect();
                    } else {
                        //错误code更新
                        sessionUpdate(-999999);
                    }
                }
            }
        }, "GetIpBeforeConnect", false);


    }

    public void unregisterListener(IVpnStateListener listener) {
        mListeners.unregister(listener);
    }

    /**
     * Every value is broadcast; -999999.0 also arms edgeFlag and records the edge start event,
     * matching the success event fired later in updateIpList.
     */
    public void vpnConnectTimes(double codes) {
        if (codes == -999999.0) {
            edgeFlag = true;
            VpnTracker.getInstance().trackEventSafe("do_connect",
                    "sky_getip_edge_start", "");
        }

        vpnConnectTimes(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        }, codes);
    }
}
