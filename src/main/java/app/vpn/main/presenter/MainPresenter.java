/*
 * Drives the main VPN screen by listening to the VPN manager and a task manager, and turning their
 * state into button states and view updates on an IForceMainView. Construction registers both
 * listeners and queues startup requests through MainHandler; a successful device activation queues
 * the same request batch again. fetchAppConfig's callbacks start a one-time chain that reports a
 * stored tag, fetches a call plan and requests DpConfig, whose success comes back to this class's
 * own onSuccess. Connect and disconnect clicks go through a plan-start check, connect or
 * disconnect ads, or a rating dialog. Startup also runs emulator and parallel-space checks that
 * log events and notify a risk listener.
 */
package app.vpn.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.motivation.InstallReferrerHelper;

import com.belvono.app.application.DTApplication;
import com.belvono.app.service.SkyFirebaseMessagingService;
import com.pellezo.vpn.app.ui.view.IForceMainView;
import com.pellezo.vpn.app.ui.view.IForceMainView.RightMenuType;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.device2.ToastUtil;

import app.callback.HttpCallback;
import app.listener.ConnectionListener;
import app.consent.ZalviDexManager;
import app.consent.SubscriptionVerifier;
import app.util2.ClipboardUtils;
import me.elrania.app.vpn.utils.JsonUtils;
import app.util2.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrania.app.im.datatype.DTActivationResponse;
import me.elrania.app.im.datatype.DTRegisterResponse;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.vpn.beans.vpn.HostInfo;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.beans.vpn.VpnType;

import okhttp3.Call;

import zalvidex.base.DTActivity;
import zalvidex.bean.ForceInviteBean;
import zalvidex.bean.HomeEntranceBean;
import zalvidex.utils.AlertManageUtils;
import zalvidex.utils.PackerNg;

import app.ads.AdManager;
import me.elrania.app.im.manager.ActivationManager;
import app.motivation.ForceAppManager;
import app.motivation.MotivationalTaskManager;
import app.dialog.DialogHelper;
import app.session.AppInfo;
import app.handler.TpClient;
import app.push.PushManager;
import app.prefs.AppPrefs;
import app.prefs.SkyInfoPrefs;
import analytics.tracker.EventTracker;
import app.device3.AppContext;
import app.device3.DeviceInfoUtils;
import app.device3.ParallelSpaceDetector;
import app.res.Strings;
import app.dialog2.ZoneAssist;
import app.info.SkyAppInfo;
import app.consent.PurchaseReporter;
import net.jalvovia.HttpManager;
import app.activation.report.ActivationReporter;

/**
 * Serves as the VPN connection listener, the task manager's listener and the HTTP callback for the
 * DpConfig request.
 */
public class MainPresenter implements ConnectionListener, MotivationalTaskManager.TaskListener, HttpCallback {
    public DTActivity activity;
    public MainAd adController;
    public AlertManageUtils alertManager;
    /**
     * Mirrors the task manager's plan-active state so the view is only told about real changes.
     */
    public boolean connected;
    public IForceMainView mainView;
    public ActivationReporter reporter;
    public List<RightMenuType> rightMenuTypes;
    /**
     * Set once any app-config response, success or error, has arrived.
     */
    public boolean adReady = false;
    /**
     * Guards onAdRequestDone so the tag-report chain starts at most once per presenter.
     */
    public boolean adRequested = false;
    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper, and
     * every message and post below runs on that thread.
     */
    public MainHandler handler = new MainHandler();

    /**
     * Runs synchronously on the calling thread; during construction that is the thread creating
     * the presenter.
     */
    public void checkEmulator() {
        final StringBuilder stringBuilder = new StringBuilder();
        boolean hardware = DeviceInfoUtils.isEmulator(this.activity);
        // Boolean.TRUE.equals treats a null result the same as false.
        boolean noLightSensor = Boolean.TRUE.equals(DeviceInfoUtils.lacksLightSensor(this.activity));
        // The callback gathers log text from the property check into the shared builder, so the
        // report holds both those logs and the summary added below.
        boolean property = DeviceInfoUtils.checkSuspicious(this.activity, new DeviceInfoUtils.StatusCallback() {
            public void onResult(String log) {
                stringBuilder.append(log + " ");
            }
        });
        // an emulator is assumed when hardware or system properties look emulated and no light sensor exists
        boolean isInEmulator = (hardware || property) && noLightSensor;
        // On detection, Build fields and the collected text are shown as a debug toast and sent as
        // an "Emulator" event, and then the risk listener is called on the UI thread.
        if (isInEmulator) {
            stringBuilder.append(" isInEmulator:" + isInEmulator).append(" notHasLightSensorManager:" + noLightSensor).append(" readSysProperty:" + property).append(" userid:").append(AppInfo.getInstance().getUserId()).append(" deviceId").append(TpClient.getInstance().getDeviceId()).append(" platform:").append(AppInfo.getInstance().getOsVersion()).append(" Model").append(AppInfo.getInstance().getSystemInfo()).append(" isp:").append(SkyAppInfo.getInstance().getIspInfo());
            Map<String, String> s = new HashMap<>();
            s.put("info", stringBuilder.toString());
            s.put("fingerprint", Build.FINGERPRINT);
            s.put("model", Build.MODEL);
            s.put("manufacture", Build.MANUFACTURER);
            s.put("brand", Build.BRAND);
            s.put("product", Build.PRODUCT);
            ToastUtil.debugToast(s.toString());
            EventTracker.getInstance().trackEvent("Emulator", null, null, 0L, s);
            AppContext.runOnUiThread(new Runnable() {
                public void run() {
                    Activity activity = AppContext.getCurrentActivity();
                    // Skipped if no activity is in front when the runnable runs.
                    if (activity != null) {
                        SkyAppInfo.getInstance().getListener().onRiskDetected(activity);
                    }
                }
            });
        }
    }

    /**
     * No controller is created while a traffic plan exists, so adController can stay null and
     * every later use checks for that.
     */
    public void initAdController() {
        if (this.adController == null) {
            if (!SkyAppInfo.getInstance().hasTrafficPlan()) {
                this.adController = new MainAd(this, this.activity);
            }
        }
    }

    /**
     * Skipped entirely when the config's parallel flag is 0; otherwise detection runs in the
     * background with no delay.
     */
    public void checkParallel() {
        if (SkyAppInfo.getInstance().getConfigBean().getParallelEnable() != 0) {
            AppContext.runInBackground(new Runnable() {
                public void run() {
                    Map<String, String> s = ParallelSpaceDetector.detect(MainPresenter.this.activity);
                    // A null map means nothing was detected; the returned map also receives the
                    // "info" entry, so it must be mutable.
                    if (s != null) {
                        DTLog.i("ParallelHelper", "is in Parallel " + s.toString());
                        s.put("info", "userid:" + AppInfo.getInstance().getUserId() + " deviceId" + TpClient.getInstance().getDeviceId() + " platform:" + AppInfo.getInstance().getOsVersion() + " Model" + AppInfo.getInstance().getSystemInfo() + " isp:" + SkyAppInfo.getInstance().getIspInfo());
                        EventTracker.getInstance().trackEvent("Parallel", null, null, 0L, s);
                        AppContext.runOnUiThread(new Runnable() {
                            public void run() {
                                Activity activity = AppContext.getCurrentActivity();
                                if (activity != null) {
                                    SkyAppInfo.getInstance().getListener().onRiskDetected(activity);
                                }
                            }
                        });
                    }
                }
            }, 0);
        }
    }

    public void destroyAd() {
        if (this.adController != null) {
            this.adController.disableAds();
        }
    }

    /**
     * Both callbacks call onAdRequestDone, so the ad chain starts even when the config request
     * fails.
     */
    public void fetchAppConfig(final boolean autoConnect) {
        DTLog.i("VpnMainPresenter", "begin getAppConfig ", false);
        RequestUtils.getConfig(new HttpCallback() {
            public void onSuccess(Call call, String responseString, int flag) {
                DTLog.i("VpnMainPresenter", "begin getAppConfig success", false);
                MainPresenter.this.onAdRequestDone();
                if (MainPresenter.this.mainView != null) {
                    MainPresenter.this.mainView.onAppConfigLoaded(autoConnect);
                    // The plan state is resynced only without a traffic plan and only when it
                    // differs from the cached value.
                    if (!SkyAppInfo.getInstance().hasTrafficPlan() && MainPresenter.this.connected != MotivationalTaskManager.getInstance().isPlanActive()) {
                        MainPresenter.this.connected = MotivationalTaskManager.getInstance().isPlanActive();
                        MainPresenter.this.mainView.updatePlanState(MainPresenter.this.connected);
                    }
                }
            }

            public void onError(Call call, Exception e, int flag) {
                DTLog.i("VpnMainPresenter", "begin getAppConfig error", false);
                MainPresenter.this.onAdRequestDone();
            }
        });
    }

    /**
     * Refreshes the remaining-time display once the top record list has loaded; errors are
     * ignored.
     */
    public final void reloadView() {
        RequestUtils.fetchTopRecordList(new HttpCallback() {
            public void onSuccess(Call call, String responseString, int flag) {
                MainPresenter.this.mainView.refreshTimeLeft();
            }

            public void onError(Call call, Exception e, int flag) {
            }
        });
    }

    /**
     * Unlike fetchAppConfig, this pushes the plan state to the view even when it has not changed,
     * and does nothing at all while a traffic plan exists.
     */
    public void updateConnectState(boolean isConnected) {
        if (!SkyAppInfo.getInstance().hasTrafficPlan()) {
            if (this.adController != null) {
                this.adController.onAppForeground(isConnected);
            }
            MotivationalTaskManager.getInstance().onShareReturned();
            if (this.mainView != null) {
                this.connected = MotivationalTaskManager.getInstance().isPlanActive();
                this.mainView.updatePlanState(this.connected);
            }
        }
    }

    /**
     * Both outcomes do the same thing, so the call plan is fetched whether or not the tag report
     * succeeds.
     */
    public void requestAdjustAd() {
        RequestUtils.reportAdjustTag(new HttpCallback() {
            public void onSuccess(Call call, String responseString, int flag) {
                RequestUtils.fetchCallPlan(null);
                // When reached through onAdRequestDone, adReady is already true, so DpConfig is
                // requested and its reply lands in this class's onSuccess.
                if (MainPresenter.this.adReady) {
                    RequestUtils.getDpConfig(MainPresenter.this);
                }
            }

            public void onError(Call call, Exception e, int flag) {
                RequestUtils.fetchCallPlan(null);
                if (MainPresenter.this.adReady) {
                    RequestUtils.getDpConfig(MainPresenter.this);
                }
            }
        }, AppPrefs.getString("adjustAdKey"));
    }

    /**
     * fetchAppConfig can run several times (from initRequest and from handler messages 3 and 4),
     * but the adRequested flag means only the first response starts the tag report.
     */
    public void onAdRequestDone() {
        this.adReady = true;
        if (!this.adRequested) {
            this.adRequested = true;
            requestAdjustAd();
        }
    }

    /**
     * Only pushes the menu when it differs from rightMenuTypes; isSameMenu returns false for an
     * empty cache, so the view is updated in that case.
     */
    public void refreshRightMenu() {
        List<RightMenuType> types = buildRightMenu();
        if (!isSameMenu(types)) {
            this.mainView.updateRightMenu(types);
        }
    }

    public void refreshState() {
        MotivationalTaskManager.getInstance().onPaused();
    }

    /**
     * Marks the button as connected (2), then schedules message 3 one second later.
     */
    public final void onVpnConnected() {
        DTLog.i("VpnMainPresenter", "onVpnConnected");
        if (this.mainView != null) {
            this.mainView.setConnectButtonState(2);
        }
        this.handler.sendEmptyMessageDelayed(3, 1000);
        // The flag is persisted, so this branch runs only on the first connection after the flag
        // is unset, scheduling message 4 five seconds later.
        if (!AppPrefs.getBoolean("on_vpn_connected_first")) {
            AppPrefs.putBoolean("on_vpn_connected_first", true);
            this.handler.sendEmptyMessageDelayed(4, 5000);
            logEvent("firstConnect");
        }
    }

    /**
     * Acts only while connected or connecting: it disconnects, shows the connecting state and
     * posts message 1 to reconnect on the new zone.
     */
    public void onVpnZoneChange() {
        DTLog.i("VpnMainPresenter", "onVpnZoneChange is vpn connected: " + ZalviDexManager.isConnected());
        if (ZalviDexManager.getInstance().getState() != null && (ZalviDexManager.getInstance().getState() == VpnState.CONNECTED || ZalviDexManager.getInstance().getState() == VpnState.CONNECTING)) {
            ZalviDexManager.getInstance().disconnect("onVpnZoneChange");
            onStateChanged(VpnState.CONNECTING);
            // A zero delay still queues the reconnect behind the current work on the handler's
            // thread, so the disconnect call returns first.
            this.handler.sendEmptyMessageDelayed(1, 0);
        }
    }

    /**
     * Unregisters from the VPN manager last, after ads and the task manager are released.
     */
    public void releaseResources() {
        if (this.adController != null) {
            this.adController.releaseAds();
        }
        MotivationalTaskManager.getInstance().release();
        ZalviDexManager.getInstance().unregisterListener(this);
    }

    /**
     * Callbacks may arrive off the UI thread, so the view work is moved onto it; states other than
     * the three listed leave the button unchanged.
     */
    public void onStateChanged(final VpnState newState) {
        DTLog.i("MainConnect", "onStateChanged " + String.valueOf(newState) + " mType: " + ZalviDexManager.getInstance().currentVpnType);
        AppContext.runOnUiThread(new Runnable() {
            public void run() {
                if (MainPresenter.this.mainView != null) {
                    if (newState == VpnState.CONNECTED) {
                        MainPresenter.this.onVpnConnected();
                    } else if (newState == VpnState.DISABLED) {
                        MainPresenter.this.mainView.setConnectButtonState(3);
                    } else if (newState == VpnState.CONNECTING) {
                        MainPresenter.this.mainView.setConnectButtonState(1);
                    }
                    // Runs for every state as long as a view is attached, after any button change
                    // above.
                    MainPresenter.this.mainView.onVpnStateChanged(newState);
                }
            }
        });
    }

    public void onDisconnected(int reason) {
        DTLog.i("MainConnect", "error " + reason);
    }

    /**
     * Type 1 and type 2 get their own tips; any other value, 0 included, falls to the default
     * switch-IP tip.
     */
    public void onIpChanged(final int type) {
        DTLog.i("VpnMainPresenter", "onIpChanged");
        this.handler.post(new Runnable() {
            public void run() {
                if (MainPresenter.this.activity != null && MainPresenter.this.mainView != null) {
                    switch (type) {
                        default:
                            MainPresenter.this.mainView.showConnectTip(AppContext.getString(Strings.connect_switch_ip));
                            return;
                        case 1:
                            MainPresenter.this.mainView.showConnectTip(AppContext.getString(Strings.connect_best_servers_ip));
                            return;
                        case 2:
                            MainPresenter.this.mainView.showConnectTip(AppContext.getString(Strings.vpn_is_connecting));
                            return;
                    }
                }
            }
        });
    }

    /**
     * A fetch interval of 0 asks Remote Config for fresh values on every call; on success the
     * values are activated and the xhttp config is reloaded from them.
     */
    public final void fetchFireBase() {
        DTLog.i("VpnMainPresenter", "fetch fireBase");
        SkyAppInfo.getInstance().getRemoteConfig().fetch(0).addOnCompleteListener(new OnCompleteListener<Void>() {
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    SkyAppInfo.getInstance().getRemoteConfig().activate();
                    ZalviDexManager.getInstance().loadXhttpConfig();
                    DTLog.i("VpnMainPresenter", "fetch fireBase success");
                    return;
                }
                DTLog.i("VpnMainPresenter", "fetch fireBase failed");
            }
        });
        // The token fetch is scheduled one second later, whatever the Remote Config result.
        AppContext.runInBackground(new Runnable() {
            public void run() {
                SkyFirebaseMessagingService.fetchTolen();
            }
        }, 1000);
    }

    public DTActivity getActivity() {
        return this.activity;
    }

    /**
     * Created lazily on first use and reused afterwards.
     */
    public AlertManageUtils getAlertManager() {
        if (this.alertManager == null) {
            this.alertManager = new AlertManageUtils(this.activity);
        }
        return this.alertManager;
    }

    /**
     * Order matters: activity must be set before initAdController, and the listener must be set
     * before initPresenter starts the checks and requests.
     */
    public MainPresenter(IForceMainView mainView, DTActivity activity) {
        this.mainView = mainView;
        this.activity = activity;
        initAdController();
        this.reporter = new ActivationReporter();
        MotivationalTaskManager.getInstance().register(activity);
        MotivationalTaskManager.getInstance().setListener(this);
        initPresenter();
    }

    /**
     * Message 10 runs initRequest 150 ms later; initBtnState reads mainView without a null check,
     * so the constructor needs a non-null view.
     */
    public void initPresenter() {
        ZalviDexManager.getInstance().registerListener(this);
        this.handler.sendEmptyMessageDelayed(10, 150);
        initBtnState();
        initFireBaseSetting();
        checkParallel();
        checkEmulator();
        SubscriptionVerifier.getInstance().verifyForStartApp();
        ZalviDexManager.getInstance().loadXhttpConfig();
    }

    /**
     * Button codes used throughout: 1 connecting, 2 connected, 3 for any other state, null
     * included.
     */
    public final void initBtnState() {
        VpnState state = ZalviDexManager.getInstance().getState();
        DTLog.d("MainConnect", "initBtnState " + (state != null ? Integer.valueOf(state.ordinal()) : " null"));
        if (state == VpnState.CONNECTED) {
            this.mainView.setConnectButtonState(2);
        } else if (state == VpnState.CONNECTING) {
            this.mainView.setConnectButtonState(1);
        } else {
            this.mainView.setConnectButtonState(3);
        }
    }

    /**
     * The counter falls back to 1 when the config value cannot be parsed; for example "3" gives 3,
     * while "abc" or null gives 1.
     */
    public final void initFireBaseSetting() {
        int counter = 1;
        try {
            counter = Integer.parseInt(SkyAppInfo.getInstance().getConfigBean().canShowNetFreeDialog);
        } catch (Exception e) {
            DTLog.e("VpnMainPresenter", "initFireBaseSetting  " + e);
        }
        DTLog.i("VpnMainPresenter", "canShowNetFreeDialog: " + counter);
        SkyAppInfo.getInstance().counter = counter;
        SkyAppInfo.getInstance().sharedKey = SkyAppInfo.getInstance().getConfigBean().skipDescription;
    }

    /**
     * Can run twice: once from startup message 10 and again after activation succeeds. Remote
     * Config and server setup always run, and the rest only for an activated device.
     */
    public void initRequest() {
        fetchFireBase();
        initServer();
        if (AppInfo.getInstance().getActivated()) {
            ZoneAssist.loadCountryBean("initRequest");
            RequestUtils.getCountryList(null);
            fetchAppConfig(true);
            RequestUtils.reportInviteTypes();
            RequestUtils.getTopRecordList(null);
            // The market is tracked and reported only while the prefs say the channel has not yet
            // been reported.
            if (!SkyInfoPrefs.isReportChannelServer()) {
                String market = PackerNg.getMarket(this.activity);
                DTLog.i("VpnMainPresenter", "market : " + market);
                EventTracker.getInstance().trackEvent("sky_market", market, "", 0L, null);
                RequestUtils.reportChannel(market);
            }
            int inviteStateSize = AppPrefs.getInt("invite_request_state_size");
            // The attempt counter allows stored values 0 through 20, so at most 21 uploads are
            // made: a stored 20 passes and becomes 21, which then fails the check.
            if (!TextUtils.isEmpty(AppPrefs.getString("invite_request_url")) && !AppPrefs.getBoolean("invite_request_state") && inviteStateSize <= 20) {
                DTLog.i("VpnMainPresenter", "inviteStateSize : " + inviteStateSize, false);
                AppPrefs.putInt("invite_request_state_size", inviteStateSize + 1);
                ForceAppManager.getInstance().uploadInvite(AppPrefs.getString("invite_request_url"));
            }
            PurchaseReporter.report(PushManager.getInstance().getPushToken());
        }
    }

    /**
     * Reads host info as JSON from Remote Config. If parsing gives null, the previous host info
     * stays, but the IP list and the manager's host are refreshed either way.
     */
    public final void initServer() {
        String ipStr = SkyAppInfo.getInstance().getRemoteConfig().getString("hostInfo");
        DTLog.i("VpnMainPresenter", "initServer ipStr: " + ipStr);
        HostInfo hostInfo = JsonUtils.parseObject(ipStr, HostInfo.class);
        if (hostInfo != null) {
            SkyAppInfo.getInstance().setHostInfo(hostInfo);
        }
        HttpManager.getInstance(DTApplication.getInstance()).initIpList();
        ZalviDexManager.getInstance().setHostInfo();
    }

    /**
     * Only a clipboard text that matches the install tracking prefix is uploaded; the clipboard is
     * then cleared so the same link is not sent again. Any exception is ignored.
     */
    public void uploadInvite() {
        DTLog.i("VpnMainPresenter", "inviteUpload : ");
        try {
            String text = ClipboardUtils.getClipboardText(getActivity());
            if (ClipboardUtils.isTrackingLink("vpnforce://install?", text)) {
                ForceInviteBean forceInviteBean = new ForceInviteBean();
                forceInviteBean.setInvite(text);
                DTLog.i("VpnMainPresenter", "inviteUpload : " + forceInviteBean.toString());
                ForceAppManager.getInstance().uploadInvite(forceInviteBean.getInviteKey());
                ClipboardUtils.clearClipboard(getActivity());
            }
        } catch (Exception e) {
        }
    }

    public final List<RightMenuType> buildRightMenu() {
        int containSub = 0;
        List<HomeEntranceBean> homeEntranceBeans = SkyAppInfo.getInstance().getConfigBean().getHomeEntrance();
        List<RightMenuType> menuTypes = new ArrayList<>();
        // Without configured entries the menu falls back to a single SUPPORT item.
        if (homeEntranceBeans == null) {
            menuTypes.add(RightMenuType.SUPPORT);
            return menuTypes;
        }
        for (HomeEntranceBean bean : homeEntranceBeans) {
            // With a traffic plan, TASK, BALANCE and SUB entries are dropped. For example [sub,
            // task, support] gives [TASK, SUPPORT, SUB] without a plan and [SUPPORT] with one.
            if (!(SkyAppInfo.getInstance().hasTrafficPlan() && (RightMenuType.TASK.getName().equals(bean.getName()) || RightMenuType.BALANCE.getName().equals(bean.getName()) || RightMenuType.SUB.getName().equals(bean.getName())))) {
                if (bean.getName().equals(RightMenuType.SUB.getName())) {
                    containSub = 1;
                } else {
                    menuTypes.add(RightMenuType.getMenuType(bean.getName()));
                }
            }
        }
        // the subscription entry is always placed last
        if (!(SkyAppInfo.getInstance().hasTrafficPlan() || containSub == 0)) {
            menuTypes.add(RightMenuType.getMenuType("sub"));
        }
        return menuTypes;
    }

    /**
     * An empty or null list on either side counts as different, which forces an update; otherwise
     * lists match only if they have the same values in the same order.
     */
    public final boolean isSameMenu(List<RightMenuType> menuTypes) {
        if (menuTypes == null || menuTypes.size() == 0 || this.rightMenuTypes == null || this.rightMenuTypes.size() == 0) {
            return false;
        }
        if (menuTypes.size() != this.rightMenuTypes.size()) {
            return false;
        }
        for (int i = 0; i < menuTypes.size(); i++) {
            if (menuTypes.get(i).getValue() != this.rightMenuTypes.get(i).getValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The activation result is always reported and the waiting dialog always dismissed. Only error
     * code 0 schedules, 800 ms later, the request batch, the install-referrer check and the
     * clipboard invite upload.
     */
    public void onActivateDevice(DTActivationResponse response) {
        DTLog.i("activateLog", "onActivateDevice");
        this.reporter.reportActivation(response, ActivationManager.getInstance(), this.mainView);
        if (response.getErrCode() == 0) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    MainPresenter.this.initRequest();
                    InstallReferrerHelper.checkInstallReferrer();
                    MainPresenter.this.uploadInvite();
                }
            }, 800);
        }
        this.activity.dismissWaitingDialog();
    }

    /**
     * On a nonzero error code the waiting dialog closes and the button returns to idle (3); the
     * result is reported in every case.
     */
    public void onRegisterResponse(DTRegisterResponse response) {
        if (response.getErrCode() != 0) {
            this.activity.dismissWaitingDialog();
            if (this.mainView != null) {
                this.mainView.setConnectButtonState(3);
            }
        }
        this.reporter.reportRegister(response, ActivationManager.getInstance());
    }

    /**
     * The state argument uses the button codes: 1 cancels a pending connection, 2 disconnects, and
     * 3 starts a connection.
     */
    public void onButtonClick(int state) {
        DTLog.i("MainConnect", "onButtonClick state" + state);
        switch (state) {
            case 1:
                ZalviDexManager.getInstance().disconnectWithReason("Cancel", 1);
                return;
            case 2:
                EventTracker.getInstance().trackEvent("do_connect", "click_disconnect", null, 0L, null);
                onClickDisconnect();
                AppPrefs.putBoolean("on_vpn_dis_connected_first", true);
                return;
            case 3:
                // Without a traffic plan, the task manager may take over the click, and when start
                // returns true no connection is attempted here.
                if (!SkyAppInfo.getInstance().hasTrafficPlan()) {
                    if (MotivationalTaskManager.getInstance().start(this.activity)) {
                        return;
                    }
                }
                Intent intent = ZalviDexManager.getInstance().checkVpnPermission(AppContext.getTopActivity());
                // A direct connection is made when a permission intent is returned, when the view
                // or ad controller is missing, or when connect ads are not allowed. Otherwise the
                // button shows connecting and a connect ad is loaded instead.
                if (intent != null || this.mainView == null || this.adController == null || !AdManager.canShowConnectAd()) {
                    DTLog.i("MainConnect", "begin connected vpn");
                    // The button is left as it is while the permission prompt is pending.
                    if (intent == null && this.mainView != null) {
                        this.mainView.setConnectButtonState(1);
                    }
                    ZalviDexManager.getInstance().connect("onButtonClick", VpnType.VIDEO);
                    return;
                }
                this.mainView.setConnectButtonState(1);
                this.adController.loadConnectAd();
                return;
            default:
                return;
        }
    }

    /**
     * Every click disconnects. The rating dialog replaces the disconnect ad only when the session
     * lasted at least 11 seconds, disconnects are too frequent and the rate flag is not set. For
     * example, a connect time 5000 ms ago always takes the ad path.
     */
    public void onClickDisconnect() {
        ForceAppManager.incrementDisconnectCount();
        long connectTime = SkyInfoPrefs.getConnectTime(AppContext.getAppContext());
        long connectedDelt = System.currentTimeMillis() - connectTime;
        if (connectedDelt < 11000 || !ForceAppManager.isDisconnectedTooOften() || ForceAppManager.isDisconnectRateFlagged()) {
            ZalviDexManager.getInstance().disconnect("onClickDisConnect show rate");
            if (this.adController != null && AdManager.canShowDisConnectAd()) {
                this.adController.loadDisconnectAd();
            }
            DTLog.i("VpnMainPresenter", "onClickDisconnect End");
            return;
        }
        ZalviDexManager.getInstance().disconnect("onClickDisConnect show rate");
        getAlertManager().showDialog(DialogHelper.showEvaluateAppDialog(this.activity));
    }

    public void onError(Call call, Exception e, int flag) {
    }

    /**
     * Receives the DpConfig response requested in requestAdjustAd; mainView is used here without a
     * null check.
     */
    public void onSuccess(Call call, String json, int flag) {
        this.mainView.onDpConfigLoaded();
    }

    public void onEvent(String event) {
    }

    public void logEvent(String event) {
    }

    /**
     * Refreshes the remaining time when the task manager grants a reward.
     */
    public void onRewardGranted() {
        if (this.mainView != null) {
            this.mainView.refreshTimeLeft();
        }
    }

    /**
     * Task-manager plan callback; the view is only updated when the plan state actually changes.
     */
    public void onStateChanged(boolean isStart) {
        if (this.mainView != null && this.connected != isStart) {
            this.connected = isStart;
            this.mainView.updatePlanState(this.connected);
        }
    }

    /**
     * Runs on the constructing thread's Looper, so the connect and request calls it makes are
     * serialized with the presenter's other posts.
     */
    public class MainHandler extends Handler {
        // 1: delayed reconnect, 3: follow-up after connect, 4: first connect, 10: startup requests
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    ZalviDexManager.getInstance().connect("HANDLER_CONNECT_DELAY", VpnType.VIDEO);
                    EventTracker.getInstance().trackProperty("TouchConnect", "From", "touchConnectServer");
                    break;
                case 3:
                    MainPresenter.this.fetchFireBase();
                    // The persisted flag means this extra config fetch happens once, on the first
                    // connection after it is unset.
                    if (!AppPrefs.getBoolean("jose_config")) {
                        AppPrefs.putBoolean("jose_config", true);
                        MainPresenter.this.fetchAppConfig(false);
                    }
                    break;
                case 4:
                    // Scheduled only on the first connection; it refetches config without
                    // auto-connect and then refreshes the remaining-time view.
                    MainPresenter.this.fetchAppConfig(false);
                    MainPresenter.this.reloadView();
                    break;
                case 10:
                    MainPresenter.this.initRequest();
                    break;
                default:
                    break;
            }
        }
    }
}
