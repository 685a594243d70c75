/*
 * Keeps one process-wide manager that binds to the VPN state service through its AIDL interface,
 * pushes user, zone and configuration parameters into it, and forwards its callbacks to registered
 * ConnectionListener objects. initService starts the bind. When the binding comes up, the
 * ServiceConnection sends settings, cache IPs, host info and any pending data, registers the state
 * and test listeners, and reads the current state. UI calls such as connect, connectPre,
 * disconnectWithReason and updateIpList hand their service work to a single-thread executor, so
 * those calls run one at a time in the order they were submitted. The service reference and the
 * static connected flag are shared between executor tasks, binder callbacks and the UI thread.
 * When the binder dies or the service disconnects, the reference is cleared and the manager binds
 * again.
 */
package app.consent;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.VpnService;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import de.greenrobot.event.EventBus;

import app.device2.DateUtil;
import app.device2.CountryCode;
import app.device2.SdkInit;
import app.device2.LocalInfo;

import app.session.AppInfo;
import app.session.DeactivationManager;
import app.config.AppConstants;
import app.handler.TpClient;
import app.info.SkyAppInfo;
import app.info.HttpHosts;
import app.dialog2.ZoneAssist;
import app.prefs.SkyInfoPrefs;
import analytics.tracker.EventTracker;
import me.elrania.app.vpn.utils.NetworkUtils;
import app.device3.AppContext;

import app.event.VpnErrorEvent;
import app.listener.ConnectionListener;
import app.listener.ProtocolTestListener;
import app.listener.SingleIpCallback;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.vpn.beans.vpn.GetVideoIpBean;
import me.elrania.app.vpn.beans.vpn.HostInfo;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.SessionSettings;
import me.elrania.app.vpn.beans.vpn.SingleIpBean;
import me.elrania.app.vpn.beans.vpn.UserParamBean;
import me.elrania.app.vpn.beans.vpn.VpnSettings;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.beans.vpn.VpnType;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.ITestListener;
import me.elrania.app.vpn.vpn.IVpnStateListener;
import me.elrania.app.vpn.vpn.IVpnStateService;

import org.apache.http.util.EncodingUtils;

import zalvidex.base.DTActivity;
import zalvidex.bean.ConfigBean;
import zalvidex.utils.AlertDialogUtils;

/**
 * VPN管理类
 */
public class ZalviDexManager {

    /**
     * Stays null until onServiceConnected succeeds, and is set back to null on disconnection or
     * binder death. Every method that talks to the service checks this field first and falls back
     * to binding, queuing or a default return value.
     */
    public IVpnStateService service = null;

    /**
     * Created once, the first time initService runs with no service, and reused for every later
     * bind attempt.
     */
    public ServiceConnection serviceConnection = null;

    /**
     * Created once and registered with each new binding, so every service instance reports to the
     * same callback object.
     */
    public IVpnStateListener stateListener = null;

    public ITestListener testCallback = null;

    /**
     * Kept here so that prepareParams can send it again after a rebind; setSessionSettings also
     * pushes it immediately when a service exists.
     */
    public SessionSettings sessionSettings;

    /**
     * Single-thread executor created in the constructor. Tasks submitted by connect,
     * disconnectWithReason, connectPre, updateIpList and setCacheIpAsync run strictly one after
     * another, in submission order.
     */
    public ExecutorService executor;

    /**
     * A plain ArrayList created in the constructor. registerListener and unregisterListener change
     * it, while notifyStateChanged and the binder callbacks iterate it on whichever thread they
     * run.
     */
    public List<ConnectionListener> listeners;

    public ProtocolTestListener testListener;

    /**
     * When true, prepareParams sends connect strategy 4 instead of the configured status, and
     * connect opens the single-IP protocol test instead of calling service.connect.
     */
    public boolean forceConnectStrategy = false;

    /**
     * Static and volatile so that binder threads, the executor and the UI thread all see the
     * latest value. It is written by the state callbacks, by initService and by
     * disconnectWithReason.
     */
    public volatile static boolean connected = false;

    /**
     * Set by clearData when no service is bound. onServiceConnected performs the deferred
     * clearData call and then resets this flag.
     */
    public boolean pendingClear;

    /**
     * Set by connect before the permission-free path runs. The AD value makes getVpnMode return 3
     * and makes handleError skip everything except the -44 to -48 codes.
     */
    public static VpnType currentVpnType;

    /**
     * Cleared as soon as the first connection outcome, success or failure, has been reported
     * through the FirstConnectQuality event, so that event is sent only once per setting.
     */
    public boolean firstConnectFlag = false;

    /**
     * No-op hook. prepareParams calls it after the parameter bean is filled and before onPrepared.
     */
    public void onPreparing() {
    }

    /**
     * No-op hook, called by prepareParams right after onPreparing and before ensureConfigLoaded.
     */
    public void onPrepared() {

    }

    /**
     * No-op hook, called by prepareParams after ensureConfigLoaded and just before
     * service.prepare.
     */
    public void onSetupDone() {

    }

    /**
     * Holds the IP list passed to updateIpList while no service was bound. checkUpdateIpList
     * delivers it on the next binding.
     */
    public GetVideoIpBean pendingIpList;

    public void onReady() {

    }

    /**
     * 单粒模式
     */
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call. Because the constructor calls initService, that first call also starts a bind
         * attempt if an application context already exists.
         */
        public static final ZalviDexManager INSTANCE = new ZalviDexManager();

        public static ZalviDexManager get() {
            return INSTANCE;
        }
    }

    public static ZalviDexManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Returns false whenever there is no application context, whatever the static flag holds.
     */
    public static boolean isConnected() {
        if (AppContext.getContext() == null) {
            return false;
        }
        return connected;
    }

    /**
     * Does nothing for a null context. With no service it binds using BIND_AUTO_CREATE, and the
     * result arrives later through onServiceConnected. With a service already bound it re-reads
     * the remote state and republishes it to listeners. For example, CONNECTING is sent as
     * CONNECTING with connected set to false, and any state other than CONNECTED or CONNECTING is
     * reported as DISABLED.
     */
    public void initService(final Context context) {
        if (context == null) {
            return;
        }
        DTLog.i("ZalviDexManager", "initService");
        if (service == null) {
            if (null == stateListener) {
                stateListener = createStateListener();
            }
            if (null == testCallback) {
                testCallback = createTestListener();
            }
            if (null == serviceConnection) {
                serviceConnection = createServiceConnection();
            }
            // The action is the interface's fully qualified name, and setPackage limits resolution
            // to this app's own package.
            Intent intent = new Intent(IVpnStateService.class.getName());
            intent.setPackage(context.getPackageName());
            // Binding goes through the application context, so it is not tied to the lifetime of
            // any activity. A true result only means the bind request was accepted; the connection
            // itself is reported later.
            boolean bCallResult = context.getApplicationContext().bindService(intent,
                    serviceConnection, Context.BIND_AUTO_CREATE);
            DTLog.i("ZalviDexManager", "onCreate(),bindService, ret:" + bCallResult);
        } else {

            try {
                VpnState vpnState = service.getState();
                if (vpnState != null) {
                    if (vpnState == VpnState.CONNECTED) {
                        this.connected = true;
                        notifyStateChanged(VpnState.CONNECTED);
                    } else if (vpnState == VpnState.CONNECTING) {
                        notifyStateChanged(VpnState.CONNECTING);
                        this.connected = false;
                    } else {
                        notifyStateChanged(VpnState.DISABLED);
                        this.connected = false;
                    }
                }
            } catch (Exception remoteException) {
                DTLog.e("ZalviDexManager", "RemoteException:" + remoteException);
            }

        }
    }

    /**
     * Builds the callback that completes setup once the service is bound. On connect it registers
     * for binder death, builds VpnSettings, sends parameters and data, registers listeners, syncs
     * state and finally calls service.init. On disconnect it clears the reference and rebinds.
     */
    public ServiceConnection createServiceConnection() {
        return new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                DTLog.i("ZalviDexManager", "onServiceConnected() name:" + name, false);
                DTLog.i("ZalviDexManager", "onServiceConnected() name:" + Thread.currentThread(), false);
                ZalviDexManager.this.service = IVpnStateService.Stub.asInterface(binder);

                if (null == ZalviDexManager.this.service) {
                    DTLog.e("ZalviDexManager", "onServiceConnected mService is null");
                    return;
                }

                try {
                    // Links deathRecipient so that if the service process dies, the manager drops
                    // the dead reference and calls initService to bind again.
                    ZalviDexManager.this.service.asBinder().linkToDeath(
                            ZalviDexManager.this.deathRecipient, 0);
                    DTLog.i("ZalviDexManager", "onServiceConnected mService");
                    // The settings are assembled first but only sent by service.init at the very
                    // end, after prepare, the preconnect, the data pushes and listener
                    // registration.
                    VpnSettings vpnSettings = new VpnSettings();
                    // The boolean dns1Enable flag is sent to the service as 1 or 0.
                    vpnSettings.setIrDns1Enable(SkyAppInfo.getInstance().dns1Enable ? 1 : 0);
                    // The appId value 101 and the app-type value are sent to the service as they
                    // are. The app type comes from AppConstants.appType.
                    vpnSettings.setAppId(101);
                    vpnSettings.setAppType(AppConstants.appType);
                    vpnSettings.setDiagnosePath(SdkInit.diagnoseDir);
                    // Each binding gets a new timestamped log file path from createLogPath.
                    vpnSettings.setLogPath(createLogPath());
                    vpnSettings.setSessionName(AppConstants.appName);

                    // The VIDEO preconnect is only queued when prepareParams succeeds, meaning
                    // every required identity, country and zone value was present and prepare
                    // reached the service.
                    if (prepareParams()) {
                        connectPre(VpnType.VIDEO);
                    }

                    // Pushes the cached IP list, then any IP list stored while unbound, then the
                    // host info, in that order.
                    setCacheIp();
                    checkUpdateIpList();
                    setHostInfo();

                    if (pendingClear) {
                        service.clearData();
                        pendingClear = false;
                    }

                    // The listeners are registered before the state is read below, so a change
                    // after this point arrives through stateChanged rather than being missed.
                    ZalviDexManager.this.service.registerListener(stateListener);
                    ZalviDexManager.this.service.registerTestListener(testCallback);

                    //first check to prevent onserviceConnected after vpn has connected
                    VpnState vpnState = ZalviDexManager.this.service.getState();
                    // Syncs with a service that was already running. If the app rebinds while the
                    // VPN is CONNECTED, connected becomes true and listeners get CONNECTED.
                    // CONNECTING only clears the flag and sends no notification here.
                    if (vpnState != null) {
                        if (vpnState == VpnState.CONNECTED) {
                            ZalviDexManager.this.connected = true;
                            notifyStateChanged(VpnState.CONNECTED);
                        } else if (vpnState == VpnState.DISABLED) {
                            notifyStateChanged(VpnState.DISABLED);
                            ZalviDexManager.this.connected = false;
                        } else {
                            ZalviDexManager.this.connected = false;
                        }


                    }

                    service.init(vpnSettings);

                } catch (Exception remoteException) {
                    remoteException.printStackTrace();
                    DTLog.e("ZalviDexManager", "RemoteException:" + remoteException);
                }

            }

            // Clears the dead reference first, so that initService takes its bind branch and
            // issues a fresh bindService call.
            public void onServiceDisconnected(ComponentName name) {
                DTLog.i("ZalviDexManager", "onServiceDisconnected() name:" + name, false);
                ZalviDexManager.this.service = null;
                ZalviDexManager.this.initService(AppContext.getContext());
            }
        };
    }

    /**
     * Builds the binder callback the service uses to report connection results. These methods run
     * on binder threads, so the listeners they call are invoked off the UI thread.
     */
    public IVpnStateListener.Stub createStateListener() {
        return new IVpnStateListener.Stub() {

            @Override
            public void onVpnConnected(IpBean curIp) throws RemoteException {
                DTLog.i("ZalviDexManager", "onVpnConnected " + curIp);
                // Stores the address reported for the current connection in remoteIp.
                remoteIp = curIp.getIp();
                dismissFailedDialog();
            }

            @Override
            public void onDisconnected(int errorID) throws RemoteException {
                DTLog.i("ZalviDexManager", "onDisconnected " + errorID);
                // The numeric error code is sent as a string, for example -49 becomes "-49".
                EventTracker.getInstance().sendEvent("ConnectFailed", "ErrorCode", errorID + "");
                if (isFirstConnect()) {
                    EventTracker.getInstance().sendEvent("FirstConnectQuality", "Result", "Failed");
                    setFirstConnect(false);
                }

                // Every registered listener is told about the disconnect before handleError
                // decides whether to deactivate, show a toast or open the failure dialog.
                if (null != listeners) {
                    for (ConnectionListener lis : listeners) {
                        lis.onDisconnected(errorID);
                    }
                }

                // 增加错误处理(特殊onDisconnected处理)
                handleError(errorID);
            }


            @Override
            public void stateChanged() {
                // The callback carries no state, so the current state is fetched from the service.
                // Any remote failure is logged and dropped without changing connected.
                try {
                    VpnState vpnState = service.getState();
                    if (vpnState != null) {
                        notifyStateChanged(vpnState);
                        DTLog.i("ZalviDexManager", "IVpnStateListener.Stub().stateChanged() state: " + vpnState);
                        // A successful connection resets failCount. For example, after two
                        // failures failCount is 2; a success sets it to 0, so the next failure
                        // shows the retry dialog again instead of the final failure dialog.
                        if (vpnState == VpnState.CONNECTED) {
                            EventTracker.getInstance().sendEvent("ConnectSuccess");
                            connected = true;
                            failCount = 0;
                            // 保存连接时间
                            SkyInfoPrefs.setConnectTime(AppContext.getContext(), System.currentTimeMillis());

                            if (isFirstConnect()) {
                                EventTracker.getInstance().sendEvent("FirstConnectQuality", "Result", "Success");
                                setFirstConnect(false);
                            }


                            DTLog.i("ZalviDexManager", "VPN is connected , start check session");
                        } else if (vpnState == VpnState.CONNECTING) {
                            connected = false;
                        } else {
                            if (vpnState == VpnState.DISABLED) {
                                connected = false;
                            }
                        }
                    }
                } catch (Exception remoteException) {
                    DTLog.e("ZalviDexManager", "RemoteException:" + remoteException);
                }

            }

            @Override
            public void vpnConnectTimes(double connectTime) throws RemoteException {

            }

            // Forwards the service's integer result to every registered listener without
            // interpreting it.
            @Override
            public void onIpChanged(int ret) throws RemoteException {
                DTLog.i("ZalviDexManager", "onIpChanged");
                if (null != listeners) {
                    for (ConnectionListener lis : listeners) {
                        lis.onIpChanged(ret);
                    }
                }
            }

            @Override
            public void onSessionUpdate(int update) throws RemoteException {
                DTLog.i("ZalviDexManager", "onSessionUpdate : " + update);
            }
        };
    }

    /**
     * Disconnects with reason 0 through disconnectWithReason.
     */
    public void disconnect(String from) {
        disconnectWithReason(from, 0);
    }

    /**
     * Queues the disconnect, asks the user to release another app's VPN if needed, then sleeps a
     * fixed 200 ms. It does not wait for the queued task to finish.
     */
    public void disconnectBlocking(Context context, String from, String tag) {
        try {
            disconnect(from);
            disconnectThirdVpn(context, tag);
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when some VPN is active on the device and the account is activated. The context
     * must be an Activity; any other Context causes a ClassCastException, which the catch block
     * swallows.
     */
    public void disconnectThirdVpn(Context context, String tag) {
        if (context == null) {
            return;
        }
        try {
            if (NetworkUtils.isVpnActive() && AppInfo.getInstance().getActivated()) {
                DTLog.i("ZalviDexManager", "disConnectThirdVpn:" + tag + " connected:true");
                // VpnService.prepare returns an Intent when this app is not the currently prepared
                // VPN app. That Intent is launched with request code 111, and a null result means
                // nothing is launched.
                Intent intent = VpnService.prepare(context);
                if (intent != null) {
                    ((Activity) context).startActivityForResult(intent, 111);
                }
            } else {
                DTLog.i("ZalviDexManager", "disConnectThirdVpn:" + tag + " connected:false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records either CancelConnect, when from is exactly "Cancel", or Disconnect, then does the
     * remote work on the executor. When unbound it rebinds and starts BaseConnectService through
     * closeVpn. When bound it calls service.disconnect with "UI" prefixed to from, so "Home"
     * becomes "UIHome".
     */
    public void disconnectWithReason(final String from, final int reason) {
        DTLog.i("ZalviDexManager", "disConnect " + from + " " + reason);
        if ("Cancel".equals(from)) {
            EventTracker.getInstance().sendEvent("CancelConnect", "From", from);
        } else {
            EventTracker.getInstance().sendEvent("Disconnect", "From", from);
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (service == null) {
                    initService(AppContext.getContext());
                    try {
                        closeVpn();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        service.disconnect("UI" + from, reason);
                        connected = false;
                        // Listeners receive DISABLED right after the remote call returns, without
                        // waiting for the service's own stateChanged callback.
                        notifyStateChanged(VpnState.DISABLED);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Logged on the calling thread as soon as the task is queued, before the disconnect has
        // actually run.
        DTLog.i("ZalviDexManager", "disConnect End ");
    }

    public String remoteIp;
    /**
     * Counts consecutive failure dialogs. It is incremented in showConnectFailedDialog and reset
     * to 0 on CONNECTED.
     */
    public int failCount;
    public Dialog failedDialog;
    public AlertDialogUtils dialogUtils;
    /**
     * Decoded bytes from loadXhttpConfig. It is null until that method succeeds, and prepareParams
     * passes whatever it holds into the parameter bean.
     */
    public byte[] xhttpConfig;
    /**
     * Runs when the service process dies. It unlinks itself and clears the stale reference, so
     * initService starts a new bind instead of reusing the dead binder.
     */
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        public void binderDied() {
            if (service != null) {
                service.asBinder().unlinkToDeath(deathRecipient, 0);
                service = null;
            }
            initService(AppContext.getContext());
        }
    };

    /**
     * Called when the service reports a connection, so any open retry or failure dialog closes
     * once the connection succeeds.
     */
    public void dismissFailedDialog() {
        DTLog.i("ZalviDexManager", "dismissFailedDialog");
        if (failedDialog == null) {
            return;
        }
        if (failedDialog.isShowing()) {
            failedDialog.dismiss();
        }
    }

    /**
     * Checks VPN consent first. If consent is needed, the system consent screen is started on the
     * current activity with request code 1001 and the method returns without connecting and
     * without changing currentVpnType; connect has to be called again after permission is granted.
     */
    public void connect(final String from, final VpnType vpnType) {
        DTLog.i("ZalviDexManager", "do connect type: " + (vpnType == null ? "null" : vpnType.name()) + " " + from);

        Intent intent = checkVpnPermission(AppContext.getContext());
        if (intent != null) {
            try {
                DTLog.i("ZalviDexManager", "vpn need permission");
                // FLAG_ACTIVITY_NEW_TASK is added to the consent intent before launching it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (AppContext.getCurrentActivity() != null) {
                    AppContext.getCurrentActivity().startActivityForResult(intent, 1001);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // 重置当前VPN类型
        currentVpnType = vpnType;

        executor.execute(new Runnable() {
            @Override
            public void run() {

                // With no service, this attempt is dropped after starting a bind; nothing is
                // queued to retry the connect.
                if (service == null) {
                    initService(AppContext.getContext());
                    DTLog.i("ZalviDexManager", "doConnect mService is null");
                    return;
                }

                // prepareParams runs on every connect, so the service always receives the current
                // zone, token and configuration. Missing values show a toast on the UI thread
                // instead of connecting.
                boolean prepared = prepareParams();
                if (!prepared) {
                    AppContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DTLog.i("ZalviDexManager", "initializing, please wait...");
                            Toast.makeText(AppContext.getContext(), "initializing, please wait...", Toast.LENGTH_SHORT).show();

                        }
                    });
                    return;
                }
                try {
                    if (service != null) {
                        EventTracker.getInstance().sendEvent("StartConnect", "From", from);
                        if (forceConnectStrategy) {
                            showProtocolTest();
                        } else {
                            // A null type connects as VIDEO without setting the IP cache time. An
                            // explicit type first sets the cache time from SkyAppInfo's ratio.
                            if (vpnType == null) {
                                service.connect("UI" + from, VpnType.VIDEO);
                            } else {
                                service.setIpCacheTime(SkyAppInfo.getInstance().getRatio());
                                service.connect("UI" + from, vpnType);
                            }
                        }
                    }
                } catch (Exception remoteException) {
                    remoteException.printStackTrace();
                }
            }
        });
    }

    /**
     * 预加载 vpn 链接
     */
    public void connectPre(final VpnType vpnType) {
        // vpnType must not be null, because its name() is read before any other check.
        DTLog.i("ZalviDexManager", "doConnectPre type : " + vpnType.name() + " mService: " + service);

        // Returns silently when there is no context or the executor has not been created yet.
        if (AppContext.getContext() == null || null == executor) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {

                // An unbound service only triggers a bind; the preconnect itself is not retried
                // afterwards.
                if (null == service) {
                    DTLog.i("ZalviDexManager", "service is null");
                    ZalviDexManager.this.initService(AppContext.getContext());
                } else {
                    try {
                        boolean prepared = prepareParams();
                        if (prepared) {
                            service.connectPre(vpnType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns null both when unbound and when the remote call fails, so callers cannot tell those
     * two cases apart.
     */
    public String getClientIp() {
        if (null != service) {
            try {
                return service.getClientIp();
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public IpBean getCurrentIp() {
        if (null != service) {
            try {
                return service.getCurrentIp();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public String getDebugInfo() {
        if (null != service) {
            try {
                return service.getDebugInfo();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Reports DISABLED both when no service is bound and when the remote call throws.
     */
    public VpnState getState() {
        if (null != service) {
            try {
                return service.getState();
            } catch (Exception e) {
                e.printStackTrace();
                return VpnState.DISABLED;
            }
        } else {
            return VpnState.DISABLED;
        }
    }

    /**
     * Falls through to null when unbound or when the remote call throws.
     */
    public String getSessionDetail() {
        if (null != service) {
            try {
                return service.getSessionDetail();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * AD type gives 3. Otherwise the result is 2 when SkyAppInfo's shared counter equals
     * SkyAppInfo.sFlag, and 1 when it does not.
     */
    public int getVpnMode() {
        if (currentVpnType == VpnType.AD) {
            return 3;
        }
        return SkyAppInfo.getInstance().getSharedCounter() == SkyAppInfo.sFlag ? 2 : 1;
    }

    public List<String> getConnectRecord() {
        if (null != service) {
            try {
                return service.getConnectRecord();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Replaces any earlier helper with a new one bound to the given context, which
     * showConnectFailedDialog uses to display its dialog.
     */
    public void createDialogUtils(Context context) {
        dialogUtils = new AlertDialogUtils(context);
    }

    public boolean isFirstConnect() {
        return firstConnectFlag;
    }

    /**
     * True when this manager's flag says connected, or when any VPN is active on the device,
     * including one owned by another app.
     */
    public boolean isVpnAvailable() {
        if (isConnected()) {
            return true;
        } else if (NetworkUtils.isVpnActive()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Codes -44 to -48 are checked before the AD check, so they post a VpnErrorEvent even in AD
     * mode. After that, -81 deactivates the device, -49 shows the kicked-out toast, 0 does nothing
     * and every other code opens the connect-failed dialog.
     */
    public void handleError(int errorID) {
        // 对于特定的错误码（-44至-48），只发送事件
        if (errorID == -44 || errorID == -45 || errorID == -46 || errorID == -47 || errorID == -48) {
            EventBus.getDefault().post(new VpnErrorEvent());
            return;
        }

        // currentVpnType 为 VpnType.AD 时，不处理
        if (currentVpnType == VpnType.AD) {
            DTLog.i("ZalviDexManager", "currentVpnType is adVpn, return ");
            return;
        }


        String log = "time: " + DateUtil.formatTime(System.currentTimeMillis()).toString() + " error: " +
                errorID;

        // 根据错误码进行不同的处理
        switch (errorID) {
            // The deactivation event is logged before DeactivationManager.deactivate runs.
            case -81:
                // 处理错误码为 -81 的场景
                DTLog.i("ZalviDexManager", "deactivate device");
                EventTracker.getInstance().logEvent("Account_Deactivate",
                        "connect", null, 0);
                DeactivationManager.deactivate();
                break;
            case -49:
                EventTracker.getInstance().logEvent("Account_Deactivate",
                        "connect_kick_out", null, 0);
                // Toast creation needs the UI thread, while this callback runs on a binder thread.
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppContext.getContext(),
                                "You were kicked by another device!", Toast.LENGTH_SHORT).show();

                    }
                });
                break;
            case 0:
                // 正常断开连接，不做处理
                break;
            default:
                // 其他情况下显示连接失败的对话框
                showConnectFailedDialog();
        }
    }

    /**
     * Gathers identity, country and zone values. If any of the six string values is null or empty,
     * it logs vpn_prepare_failed and returns false; the numeric calling code is not checked.
     * Otherwise it fills a UserParamBean, runs the hooks and sends the bean with service.prepare.
     * Any exception, including a null service, makes it return false.
     */
    public boolean prepareParams() {
        DTLog.i("ZalviDexManager", "prepare");
        try {
            String devID = TpClient.getInstance().getDeviceId();
            String token = TpClient.getInstance().getLoginToken();
            String dtId = AppInfo.getInstance().getSavedDeviceId();
            String userID = AppInfo.getInstance().getUserId();
            short countryCode = CountryCode.getCountryCallingCode();
            String isoCountryCode = CountryCode.detectCountryCode();
            String zone = ZoneAssist.getSelectedZone().getZone();

            boolean isdevID = !TextUtils.isEmpty(devID);
            boolean isToken = !TextUtils.isEmpty(token);
            boolean isDTId = !TextUtils.isEmpty(dtId);
            boolean isUserID = !TextUtils.isEmpty(userID);
            boolean isValidCode = !TextUtils.isEmpty(isoCountryCode);
            boolean isValidZone = !TextUtils.isEmpty(zone);

            if (!isdevID || !isToken || !isDTId || !isUserID || !isValidCode || !isValidZone) {
                // The token is printed as "***" when present, and otherwise as its empty or null
                // value.
                DTLog.i("ZalviDexManager", "prepare exception return false . reason isdevID="
                        + devID + ",token=" + (isToken ? "***" : token) + ",dtID=" + dtId + ",userId=" + userID +
                        ",isoCode = " + isoCountryCode + ",zone = " + zone);
                EventTracker.getInstance().logEventSimple("do_connect", "vpn_prepare_failed", null, 0);
                return false;
            }

            UserParamBean paraBean = new UserParamBean();

            paraBean.setCountryCode(countryCode);
            paraBean.setDevID(devID);
            paraBean.setDtID(dtId);
            paraBean.setUserID(userID);
            paraBean.setvType(0);
            paraBean.setToken(token);
            paraBean.setIsoCountryCode(isoCountryCode);
            paraBean.setZone(zone);
            paraBean.setVpnType(0);
            paraBean.setIsBasic(0); // 0 总是用高级通道
            paraBean.setVpnMode(getVpnMode());
            paraBean.setEnableLog(DTLog.enableLog);
            paraBean.setPingUrl(SkyAppInfo.getInstance().getConfigBean().getPingUrl());

            paraBean.setConnectNums(SkyAppInfo.getInstance().getConfigBean().getPingSize());
            paraBean.setConnectRetryTimes(SkyAppInfo.getInstance().getConfigBean().getConnectRetryTimes());
            paraBean.setAppName(AppConstants.appName);
            paraBean.setEnableLog(DTLog.enableLog);

            // The exclusion mode requires both the local smart switch and a config flag of exactly
            // 1. Only then does it set VPN connect mode 3 and pass the package names of installed
            // VPN apps to leave out.
            if (LocalInfo.isSmartSwitchOn() && SkyAppInfo.getInstance().getConfigBean().getSmartProxyEnable() == 1) {
                paraBean.setVpnModeConnect(3);
                paraBean.setDisallowedVPNPkgNames(InstalledAppManager.getInstance().getVpnPackageNames());
            }


            // Connect strategy 4 replaces the configured status while forceConnectStrategy is set.
            if (forceConnectStrategy) {
                paraBean.setConnectStrategy(4);
            } else {
                paraBean.setConnectStrategy(SkyAppInfo.getInstance().getStatus());
            }

            // The ISP string goes to the service directly rather than through the bean, and only
            // when it is non-empty.
            if (!TextUtils.isEmpty(SkyAppInfo.getInstance().getIspInfo())) {
                service.setIsp(SkyAppInfo.getInstance().getIspInfo());
            }

            // The channel IP fetch size is fixed at 1.
            paraBean.setChannelGetIpSize(1);

            paraBean.setXhttpConfig(xhttpConfig);

            ConfigBean configBean = SkyAppInfo.getInstance().getConfigBean();
            paraBean.setMutilTunnelConfig(configBean.getMutilTunnelConfig());

            // DNS is turned off only when the config exists, the build is not a debug build and
            // dnsUseable is exactly "0". An empty value, or any other value, keeps DNS on.
            if (configBean != null && !DTLog.isDbg() && !TextUtils.isEmpty(configBean.getDnsUseable()) && TextUtils.equals(configBean.getDnsUseable(), "0")) {
                paraBean.setDnsEnable(false);
            } else {
                paraBean.setDnsEnable(true);
            }

            // If the advertising ID lookup fails, the bean is sent without it instead of failing
            // the whole prepare.
            try {
                paraBean.setIdfa(AppInfo.getInstance().getAdvertisingInfo().getId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // In debug or local debug builds the bean also asks the service for debug behaviour.
            paraBean.setDn1(DTLog.isDbg());
            paraBean.setVpnDebug(DTLog.isDbg() || DTLog.isLocalDebug());

            if (!TextUtils.isEmpty(SkyAppInfo.getInstance().getIspInfo())) {
                // 当前连接运营商
                service.setIsp(SkyAppInfo.getInstance().getIspInfo());
            }
            DTLog.i("ZalviDexManager", "UserParamBean : zone" + paraBean.getZone());
            // The hooks always run in this fixed order, and all of them complete before
            // service.prepare is called.
            onPreparing();
            onPrepared();

            ensureConfigLoaded();

            onSetupDone();


            service.prepare(paraBean);

            // Session check parameters are sent after prepare, so the service already has the user
            // parameters when they arrive.
            if (sessionSettings != null) {
                service.setSessionCheckParam(sessionSettings);
            }

        } catch (Exception e) {
            DTLog.i("ZalviDexManager", "prepare exception  " + e);
            return false;
        }

        return true;
    }

    /**
     * Duplicates are not filtered out, so a listener registered twice receives every callback
     * twice.
     */
    public void registerListener(ConnectionListener listener) {
        DTLog.i("ZalviDexManager", "registerListener ");

        if (null != listeners) {
            listeners.add(listener);
        }
    }

    public void setTestListener(ProtocolTestListener listener) {
        testListener = listener;
    }

    /**
     * Silently does nothing when unbound; the background state is not stored for later delivery.
     */
    public void setInBackground(boolean isInBg) {
        if (null != service) {
            try {
                service.setIsInBackground(isInBg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the log path as SdkInit.logDir followed by a "yyyy-MM-dd-HH-mm-ss_" timestamp and
     * "vpn.log". logDir is expected to end with a separator, because nothing is inserted between
     * the parts.
     */
    public String createLogPath() {
        String logFile = SdkInit.logDir + createLogFileName() + "vpn.log";
        DTLog.i("ZalviDexManager", "VPN LogPath: " + logFile);
        return logFile;
    }

    public String getDefaultInfo() {
        return null;
    }

    /**
     * Chooses the source of the cache IP list. Debug builds send nothing. Otherwise the remote
     * config string "defaultCountryIPS" is sent when non-empty; if it is missing or empty, or
     * sending it throws, the bundled asset file is read and sent on the executor instead.
     */
    public void setCacheIp() {
        if (service == null) {
            return;
        }
        DTLog.i("ZalviDexManager", "setCacheIp", false);

        if (DTLog.DBG) {
            DTLog.i("ZalviDexManager", "DN1 do not set cacheIp", false);
            return;
        }

        FirebaseRemoteConfig remoteConfig = SkyAppInfo.getInstance().getRemoteConfig();

        if (remoteConfig != null) {
            String ipStr = remoteConfig.getString("defaultCountryIPS");
            DTLog.i("ZalviDexManager", "fireBase ipStr : " + ipStr, false);
            if (!TextUtils.isEmpty(ipStr)) {
                try {
                    service.setCacheIp(ipStr);
                } catch (Exception e) {
                    setCacheIpAsync();
                    DTLog.e("ZalviDexManager", "setCacheIp: " + e.toString(), false);
                }
            } else {
                setCacheIpAsync();
            }
        } else {
            setCacheIpAsync();
        }
    }

    /**
     * Reads the asset file on the executor thread rather than the caller's. An empty read, such as
     * when the file is missing, sends nothing.
     */
    public void setCacheIpAsync() {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    String string = readCacheIpsFile(AppContext.getContext());
                    if (!TextUtils.isEmpty(string)) {
                        try {
                            service.setCacheIp(string);
                        } catch (Exception e) {
                            DTLog.e("ZalviDexManager", "setCacheIp: " + e.toString());
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFirstConnect(boolean isFirstConnect) {
        firstConnectFlag = isFirstConnect;
    }

    /**
     * Debug builds use a fixed one-entry domain list; other builds use SkyAppInfo's host info. The
     * host URL is always overwritten with HttpHosts.defaultHost before sending, and a null host
     * info sends nothing.
     */
    public void setHostInfo() {
        DTLog.i("ZalviDexManager", "setHostInfo", false);

        HostInfo hostInfoBean = null;

        if (DTLog.DBG) {
            hostInfoBean = new HostInfo();
            List<String> list = new ArrayList<>();
            list.add("http://203.0.113.10/vpn");
            hostInfoBean.setDomainList(list);
        } else {
            hostInfoBean = SkyAppInfo.getInstance().getHostInfo();
        }

        if (hostInfoBean != null) {

            try {
                //写死
                hostInfoBean.setHostUrl(HttpHosts.defaultHost);
                DTLog.i("ZalviDexManager", "hostInfoBean : " + hostInfoBean.getHostUrl() + " getDomainList " + hostInfoBean.getDomainList(), false);
                service.setHostInfo(hostInfoBean);
            } catch (Exception e) {
                DTLog.e("ZalviDexManager", "setHostInfo: " + e.toString(), false);
            }


        }


    }

    /**
     * Reads the whole cacheIps.txt asset into a buffer sized by available() and decodes it as
     * UTF-8. Any failure returns the empty string, which the callers treat as having no data.
     */
    public String readCacheIpsFile(Context context) {
        String ipStr = "";
        try {
            InputStream in = context.getResources().getAssets().open("cacheIps.txt");
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            ipStr = EncodingUtils.getString(buffer, "UTF-8");
            in.close();
        } catch (Exception e) {

        }
        return ipStr;
    }

    public static String createLogFileName() {
        // Locale.US keeps the date digits ASCII on every device. The trailing underscore separates
        // the timestamp from "vpn.log".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss_", Locale.US);
        return df.format(new Date());
    }

    /**
     * Stores the settings so that prepareParams can send them again after a rebind, and pushes
     * them immediately when a service is bound.
     */
    public void setSessionSettings(SessionSettings settings) {
        this.sessionSettings = settings;
        if (null != service) {
            try {
                service.setSessionCheckParam(settings);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Listeners are called synchronously on the caller's thread, which may be a binder thread, the
     * executor or the UI thread.
     */
    public void notifyStateChanged(VpnState state) {
        if (null != listeners) {
            for (ConnectionListener item : listeners) {
                item.onStateChanged(state);
            }
        }
    }

    /**
     * Calls isAdSwitchOverride only when there is no traffic plan and a service is bound. Its
     * return value is discarded.
     */
    public void ensureConfigLoaded() {
        if (service != null) {
            try {
                if (!SkyAppInfo.getInstance().hasTrafficPlan()) {
                    SkyAppInfo.getInstance().isAdSwitchOverride();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadXhttpConfig() {
        // The field is reset first, so a missing config, an empty string or a decoding error all
        // leave it null.
        xhttpConfig = null;
        try {
            FirebaseRemoteConfig remoteConfig = SkyAppInfo.getInstance().getRemoteConfig();
            if (remoteConfig == null) {
                return;
            }
            String base64Config = remoteConfig.getString("xhttps_sessions_params");
            DTLog.i("ZalviDexManager", "writeFiles writeFiles wancheng " + base64Config);
            if (!TextUtils.isEmpty(base64Config)) {
                // Base64.decode throws IllegalArgumentException on malformed input; the catch
                // block below handles it, leaving xhttpConfig null.
                xhttpConfig = Base64.decode(base64Config, Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the failure, then shows a dialog on the UI thread. The first and second failures,
     * with failCount at 1 and 2, show the retry dialog; the third and later show the final failure
     * dialog until a successful connection resets the count.
     */
    public void showConnectFailedDialog() {
        try {

            DTLog.i("ZalviDexManager", "showConnectFailedDialog");
            // The count is incremented before the checks below, so failures still count when there
            // is no activity or a dialog is already showing.
            failCount++;
            final DTActivity activity = AppContext.getTopActivity();

            if (activity == null) {
                return;
            }

            // A dialog that is already showing is left alone, so repeated disconnects do not stack
            // dialogs.
            if (failedDialog != null && failedDialog.isShowing()) {
                return;
            }


            ZalviDexManager.this.createDialogUtils(activity);
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (failCount < 3) {
                        failedDialog = SkyAppInfo.getInstance().getListener().createRetryDialog(activity);
                    } else {
                        failedDialog = SkyAppInfo.getInstance().getListener().createFailedDialog(activity);
                    }

                    if (dialogUtils != null && failedDialog != null) {
                        dialogUtils.showDialog(failedDialog);
                    }
                }
            });


        } catch (Exception e) {
        }
    }

    /**
     * The contains check means removing a listener that was never registered does nothing.
     */
    public void unregisterListener(ConnectionListener listener) {
        DTLog.i("ZalviDexManager", "unRegisterListener ");

        if (null != listeners && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Called from onServiceConnected. The pending list is cleared only after a successful send, so
     * a failed send keeps it for the next binding.
     */
    public void checkUpdateIpList() {
        DTLog.i("ZalviDexManager", "checkUpdateIpList");
        if (pendingIpList != null) {
            try {
                DTLog.i("ZalviDexManager", "memory has ip from edge, update");
                service.updateIpList(pendingIpList);
                pendingIpList = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the executor. With no service, the list is stored as pending, replacing any earlier
     * one, so only the latest list is delivered after binding.
     */
    public void updateIpList(final GetVideoIpBean ipBean) {
        DTLog.i("ZalviDexManager", "UpdateIpList : " + ipBean);
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (service != null) {
                            service.updateIpList(ipBean);
                        } else {
                            pendingIpList = ipBean;
                        }
                    } catch (Exception e) {
                        DTLog.i("ZalviDexManager", "updateIpList e" + e.toString());
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * VpnService.prepare returns null once this app holds VPN consent, and an Intent otherwise. An
     * exception is logged and also yields null, which connect treats as permission already
     * granted.
     */
    public Intent checkVpnPermission(Context context) {
        if (context == null) {
            return null;
        }
        Intent ret = null;
        try {
            ret = VpnService.prepare(context);
        } catch (Exception e) {
            DTLog.e("ZalviDexManager", "checkVPNPermission Exception: " + e);
        }
        return ret;
    }

    /**
     * Unlike prepareParams, this sends the ISP string even when it is empty or null.
     */
    public void setIsp() {
        if (service != null) {
            String isp = SkyAppInfo.getInstance().getIspInfo();
            try {
                service.setIsp(isp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With no service, the clear is deferred: a bind starts and pendingClear makes
     * onServiceConnected call clearData once the binding exists.
     */
    public void clearData() {
        if (service != null) {
            try {
                service.clearData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            initService(AppContext.getContext());
            pendingClear = true;
        }
    }

    /**
     * Does nothing when unbound; the clear is not deferred the way clearData defers its own work.
     */
    public void clearConnectRecord() {
        if (service != null) {
            try {
                service.clearConnectRecord();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used when a disconnect is requested with no binding: instead of a remote call, it starts
     * BaseConnectService directly. On API 26 and above it uses startForegroundService, as newer
     * Android versions require for services started from the background.
     */
    public void closeVpn() {
        try {
            DTLog.i("ZalviDexManager", "closeVPN  do Close vpn");
            Context context = AppContext.getContext();
            Intent mIntent = new Intent(context, BaseConnectService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(mIntent);
            } else {
                context.startService(mIntent);
            }
        } catch (Throwable e) {
            DTLog.i("ZalviDexManager", "closeVPN  Throwable " + e.toString());
        }
    }


    /**
     * Runs on the UI thread and asks the top activity to show the single-IP test. The chosen
     * result is connected through connectBySingleIp with the source "test". With no activity, only
     * a "connect failed" toast appears.
     */
    public void showProtocolTest() {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DTActivity activity = AppContext.getTopActivity();
                if (activity != null) {
                    SkyAppInfo.getInstance().getListener().showSingleIpTest(activity, new SingleIpCallback() {
                        @Override
                        public void onSingleIpResult(SingleIpBean testResult) {
                            if (service != null) {
                                try {
                                    DTLog.i("ZalviDexManager", "showProtocolTest SingleIpBean = " + testResult.toString());
                                    service.connectBySingleIp("test", testResult);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    Toast.makeText(AppContext.getContext(), "connect failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Forwards test connection results to the current testListener; they are dropped while none is
     * set.
     */
    public ITestListener createTestListener() {
        return new ITestListener.Stub() {
            @Override
            public void onTestConnectFailed(int error) throws RemoteException {
                if (testListener != null) {
                    testListener.onTestConnectFailed(error);
                }
            }

            @Override
            public void onTestConnected(int ret) throws RemoteException {
                if (testListener != null) {
                    testListener.onTestConnected(ret);
                }
            }
        };
    }

    /**
     * Calls initService before the executor and listener list are assigned. Because service is
     * still null at this point, initService only starts the bind here and does not touch either of
     * them.
     */
    public ZalviDexManager() {
        initService(AppContext.getContext());
        // 启动线程池
        executor = Executors.newSingleThreadExecutor();
        // 初始化监听器
        listeners = new ArrayList<>();
    }


}
