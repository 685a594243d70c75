/*
 * Runs a bound Android service whose AIDL binder lets clients drive a VPN connection and receive
 * state, session, IP and test callbacks. A connect request goes from the binder into
 * connectWithType. That method checks the network, probes reachability, and then reuses or loads
 * IPs through IpManager before it starts BaseConnectService with a ConnectData profile carried in
 * an Intent. Parameters and settings live in shared singletons (UserInfo, IpManager, Config,
 * StatManager, DiagnosisManager), so setUserParams and applySettings must run before any connect.
 * Every listener callback and every state change is posted to mainHandler, so they run one at a
 * time on the handler's thread.
 */
package me.elrania.app.vpn.logic;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import lib.vpn.base.core.callback.IpCallback;
import lib.vpn.base.core.http.HttpCallback;
import lib.vpn.base.core.http.HttpManager;
import lib.vpn.base.core.listener.VpnStateCallback;
import lib.vpn.base.core.listener.VpnTestCallback;
import lib.vpn.base.core.ip.IpManager;
import lib.vpn.base.core.stat.StatManager;
import lib.vpn.base.core.support.VpnSupport;
import lib.vpn.base.core.util.CacheUtils;
import lib.vpn.base.core.util.ConnectUtils;
import lib.vpn.base.core.util.LogUtils;

import java.util.concurrent.Callable;

import me.elrania.app.vpn.bean.CachedIps;
import me.elrania.app.vpn.data.ClientParams;
import me.elrania.app.vpn.data.Config;
import me.elrania.app.vpn.data.ConnectData;
import me.elrania.app.vpn.data.DiagnosisBean;
import me.elrania.app.vpn.data.GetVideoIpBean;
import me.elrania.app.vpn.data.HostInfo;
import me.elrania.app.vpn.data.IpBean;
import me.elrania.app.vpn.data.Resources;
import me.elrania.app.vpn.data.SessionSettings;
import me.elrania.app.vpn.data.SingleIpBean;
import me.elrania.app.vpn.data.UserInfo;
import me.elrania.app.vpn.data.UserParamBean;
import me.elrania.app.vpn.data.VpnSettings;
import me.elrania.app.vpn.data.VpnState;
import me.elrania.app.vpn.data.VpnType;
import me.elrania.app.vpn.manager.DiagnosisManager;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.utils.NetworkUtils;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.NetworkChangeReceiver;
import me.elrania.app.vpn.vpn.VPNClient;
import me.elrania.app.vpn.vpn.config.VpnConfig;

import okhttp3.Call;

public class VpnStateService extends Service implements VpnConfig {
    /**
     * Assigned in onCreate; until then getApplicationInstance returns null.
     */
    public static VpnStateService instance;
    /**
     * RemoteCallbackList keeps cross-process listeners and drops those whose binder has died, so
     * callers never need to prune stale clients.
     */
    public final RemoteCallbackList<VpnStateCallback> stateListeners = new RemoteCallbackList<>();
    public final RemoteCallbackList<VpnTestCallback> testListeners = new RemoteCallbackList<>();
    /**
     * Set only by the binder's applySettings after its path checks pass.
     * applySettings(VpnSettings) later passes this field, not its parameter, to StatManager.init.
     */
    public VpnSettings vpnSettings = null;
    /**
     * Nothing in this class assigns it, so ClientParams gets 0 unless another class writes this
     * public field.
     */
    public int channelId = 0;
    /**
     * A Handler built without a Looper binds to the thread that constructs the service, which is
     * the main thread for Android services. All notify methods post their work here.
     */
    public Handler mainHandler = new Handler();
    public final IVpnStateService.Stub binder = new IVpnStateService.Stub() {
        @Override
        public void registerStateListener(VpnStateCallback listener) {
            VpnStateService.this.registerStateListener(listener);
        }

        @Override
        public void unregisterStateListener(VpnStateCallback listener) {
            VpnStateService.this.unregisterStateListener(listener);
        }

        @Override
        public void registerTestListener(VpnTestCallback listener) throws RemoteException {
            testListeners.register(listener);
        }

        @Override
        public void unregisterTestListener(VpnTestCallback listener) throws RemoteException {
            testListeners.unregister(listener);
        }

        @Override
        public void setState(VpnState newState) {
            // DISABLED always passes this gate, but setVpnState compares again on the handler
            // thread and broadcasts nothing if the state is already DISABLED.
            if (!getState().equals(newState) || newState.equals(VpnState.DISABLED)) {
                setVpnState(newState);
            }
        }

        @Override
        public boolean connect(VpnType vType) {
            // The type is stored before the support check, so a later reconnect() reuses it even
            // when this call returned false.
            vpnType = vType;
            if (!VpnSupport.isSupported(VpnStateService.this)) {
                return false;
            }
            // The outcome of the connect arrives later through listener callbacks; true only means
            // the support check passed.
            connectWithType(vpnType);
            return true;
        }

        @Override
        public void doConnectPre(VpnType vType) {
            VpnStateService.this.doConnectPre(vType);
        }

        @Override
        public void disconnect(int fromWhere) {
            VpnStateService.this.disconnect(fromWhere);
        }

        @Override
        public VpnState getState() {
            return VpnStateService.this.getState();
        }

        @Override
        public void connectTest(IpBean ipBean) throws RemoteException {
            VpnStateService.this.connectTest(ipBean);
        }

        @Override
        public void reportIp(IpBean info) throws RemoteException {

        }

        @Override
        public DiagnosisBean getDiagnosis() throws RemoteException {
            return IpManager.getInstance().getDiagnosis();
        }

        @Override
        public IpBean getCurrentIp() throws RemoteException {
            // Returns null when the connect service has no running instance.
            if (BaseConnectService.getInstance() == null) {
                return null;
            }
            return BaseConnectService.getInstance().getCurrentConnectBean();
        }

        @Override
        public void onTestResult(boolean success, int errorCode) throws RemoteException {
            // Test results come back through the binder from the connect side and are relayed to
            // test listeners only.
            if (success) {
                onTestConnected();
            } else {
                onTestConnectFailed(errorCode);
            }
        }

        @Override
        public void reconnect() {
            // Reuses the type from the last connect call; if none was ever given, connectWithType
            // falls back to VIDEO.
            connectWithType(vpnType);
        }

        @Override
        public void setDebug(boolean isDebug) {

        }

        @Override
        public void setIspInfo(String ispInfo) throws RemoteException {
            UserInfo.getInstance().setIspInfo(ispInfo);
        }

        @Override
        public void setCacheTime(float hourTime) throws RemoteException {
            UserInfo.getInstance().setCacheTime(hourTime);
        }

        @Override
        public void setVideoIp(GetVideoIpBean videoIp) throws RemoteException {
            try {
                // Clearing isToUpdate lets connectVideoVpn use this pushed IP directly instead of
                // fetching again, and ipTypeSource is set to 2 for the stats events in
                // startConnectService. Any exception, such as a null argument, is swallowed and
                // leaves IpManager unchanged.
                videoIp.isToUpdate = false;
                videoIp.ipTypeSource = 2;
                // The flag is raised by the -999999 sentinel in onSessionUpdate or
                // onSessionTimeUpdate. It is cleared here, so the edge-success event fires at most
                // once per request.
                if (edgeIpRequested) {
                    edgeIpRequested = false;
                    StatManager.getInstance().event("do_connect", "sky_getip_edge_success", "");
                }
                IpManager.getInstance().setVideoIp(videoIp);
            } catch (Exception e) {
                // do nothing
            }
        }

        @Override
        public void onStop() {

        }

        @Override
        public void setHostInfo(HostInfo hostInfo) throws RemoteException {
            if (hostInfo != null) {
                UserInfo.getInstance().setHostInfo(hostInfo);
                // The default host is replaced only by a non-empty URL, but refreshHost runs
                // either way so HttpManager picks up the current host info.
                if (!TextUtils.isEmpty(hostInfo.getHostUrl())) {
                    Config.SKY_DEFAULT_RELEASE_HOST = hostInfo.getHostUrl();
                }
                HttpManager.getInstance().refreshHost();
            }
        }

        @Override
        public void setCachedIps(String cachedIps) throws RemoteException {
            try {
                // An empty argument falls back to CacheUtils.getDefault(). If both are empty, or
                // parsing fails or yields null, the existing cachedIps stay in place.
                String cached = TextUtils.isEmpty(cachedIps) ? CacheUtils.getDefault() : cachedIps;
                if (!TextUtils.isEmpty(cached)) {
                    CachedIps cachedIps1 = JsonUtils.parseObject(cached, CachedIps.class);
                    if (cachedIps1 != null) {
                        IpManager.getInstance().cachedIps = cachedIps1;
                        LogUtils.debug("VpnStateService", "setCacheIpsetCacheIpsetCacheIp type\uff1a "+IpManager.getInstance().cachedIps.toString());
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
        }

        @Override
        public void setSessionSettings(SessionSettings sessionSettings) throws RemoteException {
            if (sessionSettings != null) {
                DiagnosisManager.getInstance().sessionSettings = sessionSettings;
            }
        }

        @Override
        public void setPingEnable(int value) throws RemoteException {
            UserInfo.getInstance().setPingEnable(value);
        }

        @Override
        public String getIpsInfo() throws RemoteException {
            return IpManager.getInstance().getIpsInfo();
        }

        @Override
        public void setUserParams(UserParamBean userParamBean) throws RemoteException {
            if (userParamBean != null) {
                // Order matters: the params are stored before updateClientParams reads them, and
                // UNION is set last. connectWithType refuses to proceed until UNION is true.
                Config.setEnableLog(userParamBean.isEnableLog());
                UserInfo.getInstance().setUserParamBean(userParamBean);
                updateClientParams();
                Config.setUnion(true);
            }
        }

        @Override
        public void setNetworkId(String networkId) {
            Resources.NetworkId = networkId;
        }

        @Override
        public void setNetFree(boolean isNetFree) throws RemoteException {

        }

        @Override
        public void connectSingleIp(SingleIpBean singleIpBean) throws RemoteException {
            // The single IP is stored before connecting and goes through the binder's connect, so
            // the support check still applies.
            IpManager.getInstance().singleIp = singleIpBean;
            connect(VpnType.VIDEO);
        }

        @Override
        public void notifyIpChanged(int resId) throws RemoteException {
            VpnStateService.this.notifyIpChanged(resId);
        }

        @Override
        public boolean applySettings(VpnSettings settings) throws RemoteException {
            // Both the diagnose path and the log path are required. On rejection the previous
            // vpnSettings stays in effect.
            if (settings == null || TextUtils.isEmpty(settings.getDiagnosePath()) || TextUtils.isEmpty(settings.getLogPath())) {
                return false;
            }
            vpnSettings = settings;
            VpnStateService.this.applySettings(vpnSettings);
            return true;
        }

        @Override
        public void onRelease() {

        }

        @Override
        public void notifyVpnConnected(IpBean ipBean) throws RemoteException {
            VpnStateService.this.notifyVpnConnected(ipBean);
        }

        @Override
        public void onConnectFailed(int errorCode) throws RemoteException {
            VpnStateService.this.onConnectFailed(errorCode);
        }

        @Override
        public void onSessionTimeUpdate(double sessionTime) throws RemoteException {
            VpnStateService.this.onSessionTimeUpdate(sessionTime);
        }

        @Override
        public void onSessionUpdate(int sessionId) throws RemoteException {
            VpnStateService.this.onSessionUpdate(sessionId);
        }
    };
    /**
     * Last type requested through the binder; reconnect uses it.
     */
    public VpnType vpnType;
    /**
     * Written only inside setVpnState's posted condition, apart from the initial DISABLED set in
     * onCreate.
     */
    public VpnState state;
    /**
     * Reset to 0 by connectWithType. toConnect allows one retry of connectVideoVpn when no video
     * IP is available.
     */
    public int connectAttempts = 0;
    /**
     * Raised by the -999999 session sentinel and cleared when setVideoIp next delivers an IP.
     */
    public boolean edgeIpRequested = false;
    public ClientParams clientParams;
    public String versionName;
    public NetworkChangeReceiver networkReceiver;

    public static Application getApplicationInstance() {
        if (instance != null) {
            return instance.getApplication();
        }
        return null;
    }

    public VpnState getState() {
        return state;
    }

    /**
     * Overwrites Config.DEBUG from isDn1, replacing the value isDebuggable set in onCreate. It
     * needs a non-null user param bean, which setUserParams guarantees by storing it first.
     */
    public final void updateClientParams() {
        Config.DEBUG = UserInfo.getInstance().getUserParamBean().isDn1();

        String country = UserInfo.getInstance().getUserParamBean().getIsoCountryCode();
        String model = Build.MANUFACTURER;

        // If either the country code or Build.MANUFACTURER is empty, client params are left as
        // they were and StatManager is not refreshed.
        if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(model)) {
            try {
                // The version name is looked up only once and cached. If the package is not found,
                // it falls back to "1.0.0".
                if (TextUtils.isEmpty(versionName))
                    versionName = this.getPackageManager().getPackageInfo(Resources.mApplication.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                versionName = "1.0.0";
            }
            if (clientParams == null) {
                clientParams = new ClientParams();
            }
            clientParams.setParams(country, model, channelId, versionName);
            LogUtils.debug("VpnStateService", "clientParams: " + clientParams);
            // UserInfo is updated before StatManager.updateParams so the stats layer reads the new
            // values.
            UserInfo.getInstance().setParams(clientParams);
            StatManager.getInstance().updateParams();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        try {
            // Resources.mApplication is set first because updateClientParams and connectWithType
            // read it later. Any exception in this block is swallowed, but receiver registration
            // below still runs.
            Resources.mApplication = getApplication();
            instance = this;
            Config.DEBUG = isDebuggable(Resources.mApplication);
            // Gives state a non-null start so the binder's setState can call equals on it.
            state = VpnState.DISABLED;
            if (networkReceiver == null) {
                networkReceiver = new NetworkChangeReceiver();
            }
        } catch (Exception e) {
            // do nothing
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Listens for the connectivity-change broadcast action; onDestroy unregisters the same
        // receiver.
        registerReceiver(networkReceiver, intentFilter);
    }

    public final boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            // Tests the FLAG_DEBUGGABLE bit in the application flags. If that bit is set the
            // result is true; it is false when the bit is clear or when reading the flags throws.
            debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception ex) {

        }
        return debuggable;
    }

    public final boolean checkNetwork() {
        // With no network, it reports error -8005, broadcasts DISABLED and returns false so
        // connectWithType stops before any IP work.
        if (!NetworkUtils.isNetworkAvailable()) {
            onConnectFailed(-8005);
            setVpnState(VpnState.DISABLED);
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        if (networkReceiver != null) {
            this.unregisterReceiver(networkReceiver);
        }
    }

    public final void probeGoogle() {
        // Status is set to 0 before the request, so it reads 0 until the asynchronous request to a
        // public web page succeeds and sets it to 1. An error sets 0 again.
        IpManager.getInstance().setConnectStatus(0);
        HttpManager.getInstance().requestUrl(new HttpCallback() {
            @Override
            public void onSuccess(String result, int taskId) {
                IpManager.getInstance().setConnectStatus(1);
            }

            @Override
            public void onError(Call call, Exception e, int taskId) {
                IpManager.getInstance().setConnectStatus(0);
            }
        }, "https://www.google.com");
    }

    public void connectService() {
        startConnectService(false);
    }

    /**
     * Builds the profile for BaseConnectService. The device ID comes from
     * ConnectUtils.buildDeviceId using vpnMode, devId and isFixedIp, and is also stored as the
     * temp device IDs. Any exception reports -8003 and broadcasts DISABLED; that includes the
     * first log line throwing when getVideoIp() is null.
     */
    public void startConnectService(boolean isFixedIp) {
        try {
            LogUtils.debug("BaseConnectService", " ip source is " + ConnectUtils.getIpSourceName(IpManager.getInstance().getVideoIp().ipTypeSource) + "ipTypeSource " + IpManager.getInstance().getVideoIp().isToUpdate);
            ConnectData profile = new ConnectData();
            String devId = UserInfo.getInstance().getUserParamBean().getDevID();
            int vpnMode = UserInfo.getInstance().getUserParamBean().getVpnMode();
            profile.setDeviceId(ConnectUtils.buildDeviceId(vpnMode, devId, isFixedIp));
            profile.setUserId(UserInfo.getInstance().getUserParamBean().getUserID());
            profile.setToken(UserInfo.getInstance().getUserParamBean().getToken());
            UserInfo.getInstance().setTempDevIds(profile.getDeviceId());
            Intent openVPNService = new Intent(VpnStateService.this, BaseConnectService.class);
            openVPNService.putExtra("profile", profile);
            if (UserInfo.getInstance().getUserParamBean() != null) {
                openVPNService.putExtra("Strategy", UserInfo.getInstance().getUserParamBean().getConnectStrategy());
            } else {
                openVPNService.putExtra("Strategy", 0);
            }
            // From API 26 a service started from the background must use startForegroundService,
            // and the started service must then call startForeground.
            if (Build.VERSION.SDK_INT >= 26) {
                this.startForegroundService(openVPNService);
            } else {
                this.startService(openVPNService);
            }
        } catch (Exception e) {
            LogUtils.debug("BaseConnectService", "connect end Exception" + e.toString());
            onConnectFailed(-8003);
            setVpnState(VpnState.DISABLED);
        }
        try {
            // Records which IP source fed the connect: source 4 logs useHistoryIp, anything else
            // logs useGotIp. Failures here never affect the connection.
            if (IpManager.getInstance().getVideoIp().ipTypeSource == 4) {
                StatManager.getInstance().event("do_connect", "useHistoryIp", "");
            } else {
                StatManager.getInstance().event("do_connect", "useGotIp", "");
            }
        } catch (Exception e) {
            // do nothing
        }
        LogUtils.debug("BaseConnectService", "connect end");
    }

    public final void connectAdVpn() {
        LogUtils.debug("VpnStateService", "connect ad vpn");
        // The AD path always fetches IPs. On failure it reports -7001 and DISABLED.
        IpManager.getInstance().loadIps(new IpCallback() {
            @Override
            public void resultIps(boolean success) {
                if (success) {
                    LogUtils.debug("VpnStateService", "getIp");
                    connectService();
                } else {
                    onConnectFailed(-7001);
                    setVpnState(VpnState.DISABLED);
                }
            }
        });
    }

    /**
     * Starts the connect service with Strategy 2 and the raw devID, not a buildDeviceId result.
     * The test IP is stored in IpManager first. Results return through onTestResult to test
     * listeners, and the VPN state is not touched.
     */
    public void connectTest(IpBean ipBean) {
        LogUtils.debug("VpnStateService", "connectTest " + ipBean);
        IpManager.getInstance().setConnectTestIp(ipBean);
        ConnectData profile = new ConnectData();
        profile.setDeviceId(UserInfo.getInstance().getUserParamBean().getDevID());
        profile.setUserId(UserInfo.getInstance().getUserParamBean().getUserID());
        profile.setToken(UserInfo.getInstance().getUserParamBean().getToken());

        Intent openVPNService = new Intent(VpnStateService.this, BaseConnectService.class);
        openVPNService.putExtra("Strategy", 2);
        openVPNService.putExtra("profile", profile);

        if (Build.VERSION.SDK_INT >= 26) {
            this.startForegroundService(openVPNService);
        } else {
            this.startService(openVPNService);
        }
    }

    /**
     * Picks the first matching branch. In debug fixed-IP mode it swaps in the fallback IP and
     * connects. A fetch already in progress goes to startGetIp. A cached video IP that passes
     * isEmptyIps and isKeyIps and is not flagged isToUpdate connects directly. Anything else
     * fetches IPs.
     */
    public final void connectVideoVpn() {
        LogUtils.debug("BaseConnectService", "connectVideoVpn");
        GetVideoIpBean videoIp = IpManager.getInstance().getVideoIp();
        try {
            LogUtils.debug("BaseConnectService", "connect-vpn : zone "
                    + UserInfo.getInstance().getUserParamBean().getZone()
                    + "  isBasic: " + (UserInfo.getInstance().getUserParamBean().getIsBasic()));
        } catch (Exception e) {
            // maybe get param error
        }

        // Config.DEBUG here may come from isDn1 via updateClientParams rather than from the app's
        // debuggable flag.
        if (Config.DEBUG && UserInfo.getInstance().getUserParamBean().isFixIp()) {
            UserInfo.getInstance().getUserParamBean().setNetFree(false);
            IpManager.getInstance().setVideoIp(IpManager.getInstance().getFallbackIp());
            toConnect();
        } else if (IpManager.getInstance() != null && IpManager.getInstance().gettingIp) {
            startGetIp();
        } else if (videoIp != null && videoIp.isEmptyIps()
                && videoIp.isKeyIps(UserInfo.getInstance().getUserParamBean())
                && !videoIp.isToUpdate) {
            toConnect();
        } else {
            startGetIp();
        }
    }

    public void disconnect(int fromWhere) {
        LogUtils.debug("BaseConnectService", "disconnect()+ click_cancel");
        Context context = getApplicationContext();
        // Only fromWhere == 1 records the click_cancel event; every caller still sends the VTYPE 1
        // extra to BaseConnectService.
        if (fromWhere == 1) {
            StatManager.getInstance().eventWithFlag("do_connect", "click_cancel", String.valueOf(fromWhere), false);
        }
        // Disconnecting is done by starting BaseConnectService again with an extra, not by
        // stopping it. No state is set here.
        Intent disService = new Intent(context, BaseConnectService.class);
        disService.putExtra("VTYPE", 1);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(disService);
        } else {
            context.startService(disService);
        }
    }

    public final void connectWithType(VpnType vpnType) {
        // Counter type 1 re-initialises native logging, which reads getSettings(), so
        // applySettings must already have run.
        if (UserInfo.getInstance().getUserParamBean() != null && UserInfo.getInstance().getUserParamBean().getCounterType() == 1) {
            VPNClient.initLogSys(UserInfo.getInstance().getSettings().getLogPath(), 1);
        }
        // CONNECTING is broadcast before any check, so every failure path below must broadcast
        // DISABLED again.
        setVpnState(VpnState.CONNECTING);
        IpManager.getInstance().setConnecting(false);
        if (checkNetwork() == false) {
            LogUtils.debug("BaseConnectService", "when do connect, user has no network. cancel connect");
            return;
        }
        if (vpnType == null) {
            LogUtils.debug("VpnStateService", "when do connect, type is null");
            vpnType = VpnType.VIDEO;
        }
        LogUtils.debug("BaseConnectService", "user click connect");
        try {
            LogUtils.debug("BaseConnectService", "NetWorkStr: " + NetworkUtils.getNetworkName(Resources.mApplication));
        } catch (Exception e) {
            // do nothing
        }
        // prepareConnect and the reachability probe run before the UNION check, so they happen
        // even when the connect is then refused with -8004.
        IpManager.getInstance().prepareConnect();
        probeGoogle();
        if (Config.UNION && UserInfo.getInstance().getUserParamBean() != null) {
            // The retry counter is reset for each new connect. A type other than VIDEO or AD
            // leaves the state at CONNECTING with no further step here.
            connectAttempts = 0;
            if (vpnType == VpnType.VIDEO) {
                connectVideoVpn();
            } else if (vpnType == VpnType.AD) {
                connectAdVpn();
            }
        } else {
            LogUtils.debug("VpnStateService", "user param is null");
            onConnectFailed(-8004);
            setVpnState(VpnState.DISABLED);
        }
    }

    /**
     * Does nothing unless setUserParams has set UNION and stored the params. It refreshes and then
     * clears the IP lists and refreshes the stats params.
     */
    public final void doConnectPre(VpnType vType) {
        LogUtils.debug("VpnStateService", "doConnectPre type\uff1a " + vType);
        if (Config.UNION) {
            if (UserInfo.getInstance().getUserParamBean() != null) {
                LogUtils.debug("VpnStateService", "doConnectPre type: " + vType.name());
                IpManager.getInstance().refreshIps();
                IpManager.getInstance().clearIps();
                StatManager.getInstance().updateParams();
            }
        }
    }

    public final void applySettings(VpnSettings settings) {
        UserInfo.getInstance().setSettings(settings);
        // Logging and diagnosis are initialised from the paths the binder already checked for
        // emptiness.
        VPNClient.initLogSys(settings.getLogPath(), 1);
        LogUtils.info(settings.getLogPath());
        DiagnosisManager.getInstance().init(settings.getDiagnosePath());
        StatManager.getInstance().init(vpnSettings);
        // appId 101 turns on CAN_USE_DEFAULT_IP. Nothing here turns it back off for other app IDs.
        if (settings.getAppId() == 101) {
            Config.CAN_USE_DEFAULT_IP = true;
        }
        DiagnosisManager.getInstance().startCheckFailedReport();
        DiagnosisManager.getInstance().startCheckSuccessReport();
    }

    public final void recordDuration() {
        float connectedSeconds;
        // An update time of 0 means none has been recorded, so nothing is added. For example, an
        // update time 5,000 ms before now adds 5.0 seconds of online time.
        if (IpManager.getInstance().getUpdateTime() != 0) {
            connectedSeconds = ((float) (System.currentTimeMillis() - IpManager.getInstance().getUpdateTime())) / 1000;
            IpManager.getInstance().addOnlineTime(connectedSeconds);
        }
    }

    public void startGetIp() {
        LogUtils.debug("BaseConnectService", "start getIp");
        // On success it connects with the fetched IPs. On failure it falls back to file or default
        // IPs and sends the -999999 sentinel, which raises edgeIpRequested and logs the edge-start
        // event.
        IpManager.getInstance().loadIps(new IpCallback() {
            @Override
            public void resultIps(boolean success) {
                if (success) {
                    LogUtils.debug("BaseConnectService", "getIp");
                    toConnect();
                } else {
                    // 内存缓存中没有ip时，从本地缓存中取ip
                    LogUtils.debug("BaseConnectService", "Memory Cache is now null, find ip from file");
                    connectWithCache();
                    onSessionUpdate(-999999);
                }
            }
        });
    }

    public final boolean loadIpFromFile(Context context) {
        LogUtils.debug("VpnStateService", "find ip from file");
        String zone;
        int isBasic;
        try {
            zone = UserInfo.getInstance().getUserParamBean().getZone();
            isBasic = UserInfo.getInstance().getUserParamBean().getIsBasic();
            LogUtils.debug("VpnStateService", "srcCountryCode: " + UserInfo.getInstance().getUserParamBean().getIsoCountryCode() +
                    " isBasic: " + isBasic +
                    " zone: " + zone);
            // Tries the file cache for the user's zone and basic flag first, then the built-in
            // defaults. Any exception, such as missing params, falls through to the failure path.
            if (IpManager.getInstance().loadIpFromFile(context, zone, isBasic)) {
                return true;
            }
            LogUtils.debug("VpnStateService", "IpList from file is null, use default ipList");
            if (IpManager.getInstance().loadDefaultIps(zone, isBasic)) {
                return true;
            }
        } catch (Exception e) {
            // ignore
        }
        // Reached only when both sources fail or an exception occurs: it reports -8003, broadcasts
        // DISABLED and returns false.
        onConnectFailed(-8003);
        setVpnState(VpnState.DISABLED);
        return false;
    }

    public void connectWithCache() {
        if (loadIpFromFile(this)) {
            toConnect();
        } else {
            // When no IPs can be loaded, refreshIps is still triggered, presumably so a later
            // connect has fresh data.
            IpManager.getInstance().refreshIps();
        }
    }

    /**
     * Traced from connectWithType with connectAttempts at 0: a missing video IP raises the counter
     * to 1 and retries connectVideoVpn. A second miss reports -8003, broadcasts DISABLED and
     * refreshes IPs. With an IP present it connects right away.
     */
    public void toConnect() {
        LogUtils.debug("VpnStateService", "toConnecttoConnecttoConnect -- counts" + connectAttempts);
        if (IpManager.getInstance().getVideoIp() != null) {
            // The expiry check only starts a refresh; the current IP is still used for this
            // connect.
            checkCacheExpired();
            connectService();
        } else if (connectAttempts == 0) {
            connectAttempts++;
            connectVideoVpn();
        } else {
            onConnectFailed(-8003);
            setVpnState(VpnState.DISABLED);
            IpManager.getInstance().refreshIps();
        }
    }

    // ip缓存保存时间超过缓存天数即重新请求ip
    public final void checkCacheExpired() {
        long lastCacheTime = IpManager.getInstance().getVideoIp().getTimeStamp();

        LogUtils.debug("VpnStateService", "ip saveTime : " + lastCacheTime);
        // The multiplication below treats this value as days. A value of 0 or less becomes 1.0,
        // which is 86,400,000 ms; 0.5 gives 43,200,000 ms.
        float ipCacheTime = UserInfo.getInstance().getCacheTime();
        if (ipCacheTime <= 0) {
            ipCacheTime = 1.0F;
        }
        LogUtils.debug("VpnStateService", "ipCacheTime : " + ipCacheTime + " Day");

        long now = System.currentTimeMillis();
        // 24*60*60*1000 is 86,400,000, which fits in an int. Multiplying by the float promotes the
        // limit to float before it is compared with the elapsed milliseconds.
        if (now - lastCacheTime > ipCacheTime * 24 * 60 * 60 * 1000) {
            LogUtils.debug("VpnStateService", "connectList expired , try getIpAsync refresh ");
            IpManager.getInstance().refreshIps();
        }
    }

    public void registerStateListener(VpnStateCallback listener) {
        stateListeners.register(listener);
    }

    public void unregisterStateListener(VpnStateCallback listener) {
        stateListeners.unregister(listener);
    }

    /**
     * All the notify methods share one pattern: post to mainHandler, evaluate the condition on
     * that thread, then pair beginBroadcast with finishBroadcast. Because every broadcast runs on
     * the same handler thread, broadcasts never nest. The catch finishes the broadcast so an
     * exception from a listener call does not leave the list stuck mid-broadcast.
     */
    public final void notifySessionTime(final Callable<Boolean> condition, final double sessionTime) {
        LogUtils.debug("VpnStateService", "onSessionUpdate: " + sessionTime);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (condition.call()) {
                        final int n = stateListeners.beginBroadcast();
                        for (int i = 0; i < n; i++) {
                            stateListeners.getBroadcastItem(i).onSessionTimeUpdate(sessionTime);
                        }
                        stateListeners.finishBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stateListeners.finishBroadcast();
                }
            }
        });
    }

    public final void notifySessionUpdate(final Callable<Boolean> condition, final int code) {
        LogUtils.debug("VpnStateService", "onSessionUpdate: " + code);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (condition.call()) {
                        final int n = stateListeners.beginBroadcast();
                        for (int i = 0; i < n; i++) {
                            stateListeners.getBroadcastItem(i).onSessionUpdate(code);
                        }
                        stateListeners.finishBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stateListeners.finishBroadcast();
                }
            }
        });
    }

    /**
     * For state changes the condition itself performs the state update (see setVpnState), so the
     * assignment and the broadcast happen together on the handler thread.
     */
    public final void notifyStateChanged(final Callable<Boolean> condition) {
        LogUtils.debugValue("VpnStateService", "notifyListeners() change:", condition);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (condition.call()) {
                        final int n = stateListeners.beginBroadcast();
                        LogUtils.debugValue("VpnStateService", "notifyListeners() N:", n);
                        for (int i = 0; i < n; i++) {
                            stateListeners.getBroadcastItem(i).onStateChanged();
                        }
                        stateListeners.finishBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stateListeners.finishBroadcast();
                }
            }
        });
    }

    public final void notifyTestConnected(final Callable<Boolean> condition) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (condition.call()) {
                        final int n = testListeners.beginBroadcast();
                        LogUtils.debugValue("VpnStateService", "notifyListeners() N:", n);
                        for (int i = 0; i < n; i++) {
                            testListeners.getBroadcastItem(i).onTestConnected();
                        }
                        testListeners.finishBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    testListeners.finishBroadcast();
                }
            }
        });
    }

    /**
     * Has no condition and always broadcasts the connected IP to state listeners.
     */
    public final void notifyVpnConnected(final IpBean ipBean) {
        LogUtils.debug("VpnStateService", "onVpnConnected bean: " + ipBean);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final int n = stateListeners.beginBroadcast();
                    for (int i = 0; i < n; i++) {
                        stateListeners.getBroadcastItem(i).onVpnConnected(ipBean);
                    }
                    stateListeners.finishBroadcast();
                } catch (Exception e) {
                    e.printStackTrace();
                    stateListeners.finishBroadcast();
                }
            }
        });
    }

    public final void notifyTestFailed(final Callable<Boolean> condition, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (condition.call()) {
                        final int n = testListeners.beginBroadcast();
                        LogUtils.debugValue("VpnStateService", "notifyListeners() N:", n);
                        for (int i = 0; i < n; i++) {
                            testListeners.getBroadcastItem(i).onTestFailed(errorCode);
                        }
                        testListeners.finishBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    testListeners.finishBroadcast();
                }
            }
        });
    }

    /**
     * Relays the resource ID unchanged to every state listener, with no condition.
     */
    public final void notifyIpChanged(final int resId) {
        LogUtils.debug("VpnStateService", "onIpChanged  ");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final int n = stateListeners.beginBroadcast();
                    for (int i = 0; i < n; i++) {
                        stateListeners.getBroadcastItem(i).onIpChanged(resId);
                    }
                    stateListeners.finishBroadcast();
                } catch (Exception e) {
                    e.printStackTrace();
                    stateListeners.finishBroadcast();
                }
            }
        });
    }

    public final void notifyStateError(final Callable<Boolean> condition, final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (condition.call()) {
                        final int n = stateListeners.beginBroadcast();
                        LogUtils.debugValue("VpnStateService", "notifyListeners() N:", n);
                        for (int i = 0; i < n; i++) {
                            stateListeners.getBroadcastItem(i).onStateError(errorCode);
                        }
                        stateListeners.finishBroadcast();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stateListeners.finishBroadcast();
                }
            }
        });
    }

    /**
     * The always-true condition makes every test success reach the test listeners.
     */
    public void onTestConnected() {
        LogUtils.debug("VpnStateService", " onTestConnected: ");
        notifyTestConnected(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return true;
            }
        });
    }

    public void onTestConnectFailed(int errorCode) {
        LogUtils.debug("VpnStateService", " onTestConnectFailed: " + errorCode);
        notifyTestFailed(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return true;
            }
        }, errorCode);
    }

    public void onSessionTimeUpdate(double time) {
        // -999999.0 is the same sentinel onSessionUpdate checks. It marks an edge IP request,
        // which setVideoIp later reports as a success.
        if (time == -999999.0) {
            edgeIpRequested = true;
            StatManager.getInstance().event("do_connect", "sky_getip_edge_start", "");
        }
        notifySessionTime(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return true;
            }
        }, time);
    }

    public void onSessionUpdate(int sessionId) {
        // startGetIp sends this sentinel after falling back to the file cache. The value is still
        // broadcast to listeners like any other session ID.
        if (sessionId == -999999) {
            edgeIpRequested = true;
            StatManager.getInstance().event("do_connect", "sky_getip_edge_start", "");
        }
        notifySessionUpdate(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return true;
            }
        }, sessionId);
    }

    public void onConnectFailed(final int errorCode) {
        // Only codes that ConnectUtils marks as diagnosable start a failure diagnosis. The
        // diagnosis uses the current connect IP when the connect service and its bean exist, and
        // null otherwise.
        if (ConnectUtils.isDiagnosable(errorCode)) {
            String diagnosisIp = null;
            try {
                if (BaseConnectService.getInstance()!=null && BaseConnectService.getInstance().getCurrentConnectBean()!=null) {
                    diagnosisIp = BaseConnectService.getInstance().getCurrentConnectBean().getIp();
                }
            } catch (Exception e) {
                // do nothing
            }
            DiagnosisManager.getInstance().startFailDiagnose(errorCode, diagnosisIp);
            // The debug toast is posted to mainHandler so it is shown from the handler's thread
            // even when this method is called from a binder thread.
            if (Config.DEBUG) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VpnStateService.this, "Connect failed error: " + errorCode, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        // Every error code, diagnosable or not, reaches the state listeners through onStateError.
        notifyStateError(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return true;
            }
        }, errorCode);
    }

    /**
     * The comparison and assignment run later on the handler thread, so getState() can still
     * return the old value right after this call. Setting a state equal to the current one sends
     * no broadcast. Moving to CONNECTED also records online time.
     */
    public void setVpnState(final VpnState newState) {
        notifyStateChanged(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (state != newState) {
                    state = newState;
                    try {
                        if (newState == VpnState.CONNECTED) {
                            recordDuration();
                        }
                    } catch (Exception e) {
                        // do nothing
                    }
                    return true;
                }
                return false;
            }
        });
    }
}
