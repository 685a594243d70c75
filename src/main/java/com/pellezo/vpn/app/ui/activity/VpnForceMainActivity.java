/*
 * Runs the main VPN home screen: it binds its views, builds two cooperating presenters, routes
 * every click, and redraws the right-hand menu and the remaining-time countdown when the
 * presenters call back through IForceMainView. onCreate runs in a fixed order: setContentView,
 * bindViews, initPresenters, EventBus registration, then shortcut intent handling. mainPresenter
 * (a ForceMainHandleManage) is linked to taskPresenter (a MainPresenter) through setView. Most
 * menu actions are gated on activation and network state. countDownHelper, wasBackground,
 * subTipShown and resumedBefore are shared between the lifecycle callbacks and the callback
 * methods.
 */
package com.pellezo.vpn.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.dialog.DebugOptionsHelper;
import app.dialog.DialogHelper;
import app.util2.DialogUtils;
import app.dialog.TelegramPopupWindow;
import app.motivation.ForceAppManager;
import app.motivation.MotivationalTaskManager;
import app.motivation.share.ShareTaskManager;
import app.activation.ShortcutHelper;
import app.ads.AdManager;
import app.consent.DeviceActivationManager;
import app.consent.InstalledAppManager;
import app.consent.ZalviDexManager;
import app.device2.DimenUtil;
import app.handler.TpClient;
import app.info.SkyAppInfo;
import app.prefs.AppPrefs;
import app.referrer.upgrade.UpgradeDialogManager;
import app.prefs.SkyInfoPrefs;
import app.res.Drawables;
import app.res.Ids;
import app.res.LayoutIds;
import app.res.Strings;
import app.device2.WindowUtil;
import app.device2.ToastUtil;
import app.ui.drawer.ForceMainHandleManage;
import app.vpn.main.presenter.MainPresenter;
import app.ui.countdown.CountDownHelper;
import analytics.tracker.EventTracker;
import app.navigation.IntentUtilsHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.belvono.sub.activity.SubsActivity;
import com.pellezo.vpn.app.ui.view.IForceMainView;
import com.pellezo.vpn.app.widget.circle.AnnulusCustomizeView;

import de.greenrobot.event.EventBus;

import app.device3.AppContext;
import app.device3.CountryHolder;

import app.event.RefreshEvent2;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.NetworkMonitor;
import me.elrania.app.vpn.beans.vpn.VpnState;

import zalvidex.base.DTActivity;
import zalvidex.bean.ConfigBean;

/**
 * Acts as the click listener for the menu icon, the country selector, the top subscription item
 * and every generated right-menu item, and as the view that both presenters update.
 */
public class VpnForceMainActivity extends DTActivity implements View.OnClickListener,IForceMainView {
    public static String logTag = "VpnForceMainActivityLog";

    public View menuIconView;

    /**
     * Assigned in initPresenters; onClick and handleRightMenuClick call it before any null check,
     * so clicks assume initPresenters has already run.
     */
    public ForceMainHandleManage mainPresenter;
    public LinearLayout rightMenuLayout;
    public View chooseCountryView;

    public TelegramPopupWindow popupMenu;

    public View mainTimeView;
    /**
     * Hidden in bindViews and updateMainState whenever SkyAppInfo reports a traffic plan.
     */
    public ViewGroup premiumView = null;
    public TextView timeLeftView;

    public CountDownHelper countDownHelper;
    public AnnulusCustomizeView circleProgressView;
    public LottieAnimationView topSubAnimView;
    public View topSubView;
    public View timeLeftMoreView;

    /**
     * Set in onStop from AppContext.isBackground(), passed to taskPresenter.updateConnectState in
     * onResume, then reset to false.
     */
    public boolean wasBackground = false;
    /**
     * Created on the first successful config load and cleared on later loads, so the same list
     * object is handed to showTips each time.
     */
    public List<String> unlockTips;
    public MainPresenter taskPresenter;

    public DebugOptionsHelper debugOptionsHelper;

    /**
     * The helper is assigned before the spinner lookup, so if the layout has no spinner the method
     * returns and every later call is a no-op.
     */
    public final void initSpinner() {
            if(debugOptionsHelper ==null){
                debugOptionsHelper = new DebugOptionsHelper();
                Spinner spinner = (Spinner)findViewById(Ids.spinner);
                if (spinner == null) {
                    return;
                }
                spinner.setVisibility(View.VISIBLE);
                debugOptionsHelper.init(this,this, spinner);

            }

    }

    /**
     * The view tag holds the RightMenuType value set in createRightMenuItem; views without an
     * Integer tag are ignored. REWARD, TELEGRAM and SHARE first check activation: if not activated
     * and offline, onNetworkUnavailable runs; if not activated but online, the activating dialog
     * shows. SUPPORT is not gated. TASK checks the network first and activation second.
     */
    public final void handleRightMenuClick(View view) {
        if (view.getTag() == null || !(view.getTag() instanceof Integer)){
            return;
        }
        int type = (int) view.getTag();
        if (type == IForceMainView.RightMenuType.REWARD.getValue()) {
            if (!mainPresenter.checkActivated()) {
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    mainPresenter.onNetworkUnavailable();
                } else {
                    showActivatingDialog();
                }
                return;
            }
            dismissWaitingDialog();
            DialogUtils.showDialog(DialogHelper.showTopHeartDialog(this));
            EventTracker.getInstance().logEventWithProperty("HomepageClick", "type", "Like");
        } else if (type == IForceMainView.RightMenuType.TELEGRAM.getValue()) {
            if (!mainPresenter.checkActivated()) {
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    mainPresenter.onNetworkUnavailable();
                } else {
                    showActivatingDialog();
                }
                return;
            }
            // A new popup is built on every click and kept in popupMenu so onDestroy can dismiss
            // it if it is still showing.
            popupMenu = new TelegramPopupWindow(this);
            popupMenu.showAsDropDown(view);
        } else if (type == IForceMainView.RightMenuType.SHARE.getValue()) {
            if (!mainPresenter.checkActivated()) {
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    mainPresenter.onNetworkUnavailable();
                } else {
                    showActivatingDialog();
                }
                return;
            }
            ForceAppManager.getInstance().showShareByType(this, 0);
            EventTracker.getInstance().logEventWithProperty("HomepageClick", "type", "Share");
        } else if (type == IForceMainView.RightMenuType.SUPPORT.getValue()) {
            Intent intent = new Intent(this, ForceSupportActivity.class);
            startActivity(intent);
            EventTracker.getInstance().logEventWithProperty("HomepageClick", "type", "Support");
        } else if (type== IForceMainView.RightMenuType.TASK.getValue()) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                mainPresenter.onNetworkUnavailable();
            } else {
                if (!mainPresenter.checkActivated()) {
                    showActivatingDialog();
                    return;
                }
                MotivationalTaskManager.getInstance().setListener(taskPresenter);
                MotivationalTaskManager.getInstance().onMainPageCreate(this);
                EventTracker.getInstance().logEventWithProperty("HomepageClick", "Click", "TaskEntrance");
            }
        }
    }

    /**
     * TASK produces no menu item; it only makes mainTimeView visible, which updateRightMenu hides
     * beforehand. Any type outside the switch also returns null, and the caller skips null items.
     */
    public final View createRightMenuItem(IForceMainView.RightMenuType type) {
        if(type== IForceMainView.RightMenuType.TASK){
            mainTimeView.setVisibility(View.VISIBLE);
            return null;
        }
        View item_view = LayoutInflater.from(this).inflate(LayoutIds.ui_vpn_main_top_menu, null);
        ImageView icon_view = (ImageView) item_view.findViewById(Ids.iv_icon);
        switch (type) {
            case REWARD:
                icon_view.setImageResource(Drawables.p_reward_main_top_pic);
                break;
            case TELEGRAM:
                icon_view.setImageResource(Drawables.p_telegram_top_pic);
                break;
            case SHARE:
                icon_view.setImageResource(Drawables.p_share_top_pic);
                break;
            case SUPPORT:
                icon_view.setImageResource(Drawables.p_support_top_pic);
                break;
            case SUB:
                icon_view.setImageResource(Drawables.main_top_sub_pic);
                break;
            default:
                return null;
        }
        // Stores the enum's integer value so handleRightMenuClick can compare the tag with
        // getValue().
        item_view.setTag(type.getValue());
        item_view.setOnClickListener(this);

        return item_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.ui_vpn_main_view);
        WindowUtil.setTranslucentStatusBar(this, false);
        WindowUtil.setTranslucentStatusBar(this, false);
        bindViews();
        initPresenters();
        EventBus.getDefault().register(this);
        handleIntentAction(getIntent());
    }

    /**
     * Called from onCreate and onNewIntent. The connect shortcut calls mainPresenter.connectVpn.
     * The disconnect shortcut calls taskPresenter.onButtonClick(2) only while ZalviDexManager
     * reports a connection. Any other shortcut id, or an intent without the extra, does nothing.
     */
    public final void handleIntentAction(Intent intent) {
        if (intent == null) {
            return;
        }
        final ShortcutHelper.ShortcutIds shortcutIds = ShortcutHelper.shortcutIds;
        if (intent.hasExtra(shortcutIds.getShortcutIntentKey())) {
            String shortcutId = intent.getStringExtra(shortcutIds.getShortcutIntentKey());
            if (shortcutIds.getConnectShortcutId().equals(shortcutId)) {
                if(mainPresenter!=null){
                    mainPresenter.connectVpn();
                }
            } else if (shortcutIds.getDisconnectShortcutId().equals(shortcutId)) {
                if (taskPresenter != null && ZalviDexManager.getInstance().isConnected()) {
                    taskPresenter.onButtonClick(2);
                }
            }

        }
    }

    @Override
    public void setConnectButtonState(int diff) {
        if (mainPresenter != null) {
            mainPresenter.setButtonState(diff);
        }
    }

    @Override
    public void onVpnStateChanged(VpnState vpnState) {

    }

    /**
     * Resets the invite request count to 0 on each creation. It then builds both presenters and
     * links mainPresenter to taskPresenter before asking taskPresenter to refresh the right menu.
     */
    public void initPresenters() {
        ForceAppManager.getInstance().setInviteRequestCount(0);
        mainPresenter = new ForceMainHandleManage(this);
        taskPresenter = new MainPresenter(this, this);
        mainPresenter.setView(taskPresenter);
        taskPresenter.refreshRightMenu();

        menuIconView.setOnClickListener(this);
        chooseCountryView.setOnClickListener(this);

        mainPresenter.checkActivated();
        mainPresenter.refreshBottomTips();
        // The persisted "openapp" flag limits the FirstEnterMainPage event to the first run where
        // the flag is unset. HomepageShow is logged on every creation.
        if (!AppPrefs.getBoolean("openapp")) {
            AppPrefs.putBoolean("openapp", true);
            EventTracker.getInstance().logEventWithProperty("FirstEnterMainPage", "type", SkyInfoPrefs.getIsNormalChannelUser());
        }

        EventTracker.getInstance().logEvent("HomepageShow");
        mainPresenter.initEventSdk();
        InstalledAppManager.getInstance().loadAppsDelayed(null, 2000L);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Only caches views and sets the to_sub_item_view listener. The menu-icon and country
     * listeners are attached later in initPresenters.
     */
    public void bindViews() {
        menuIconView = findViewById(Ids.iv_menu_view);
        rightMenuLayout = (LinearLayout) findViewById(Ids.ll_right_menu);
        chooseCountryView = findViewById(Ids.ll_choose_country_view);
        mainTimeView = findViewById(Ids.ll_main_time_view);
        premiumView = (ViewGroup) findViewById(Ids.go_premium_view);
        timeLeftView = (TextView) findViewById(Ids.time_left_view);
        circleProgressView = (AnnulusCustomizeView) findViewById(Ids.left_itme_view);
        topSubAnimView = (LottieAnimationView) findViewById(Ids.top_sub_view);
        topSubView = findViewById(Ids.ff_top_sub_view);
        timeLeftMoreView = findViewById(Ids.main_time_left_more_view);

        if (SkyAppInfo.getInstance().hasTrafficPlan()) {
            premiumView.setVisibility(View.GONE);
        }
        // The debug spinner is set up only when DTLog.isLocalDebug() is true.
        if (DTLog.isLocalDebug()) {
            initSpinner();
        }
        findViewById(Ids.to_sub_item_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Ids.iv_menu_view) {
            if (!mainPresenter.checkActivated()) {
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    mainPresenter.onNetworkUnavailable();
                } else {
                    showActivatingDialog();
                }
                return;
            }
            if (mainPresenter != null) {
                mainPresenter.resumeConnectManager();
            }
            EventTracker.getInstance().logEventWithProperty("HomepageClick", "type", "Menu");
        } else if (id == Ids.ll_choose_country_view) {
            if (!mainPresenter.checkActivated()) {
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    mainPresenter.onNetworkUnavailable();
                } else {
                    showActivatingDialog();
                }
                return;
            }
            IntentUtilsHolder.openServerList(this);
            EventTracker.getInstance().logEventWithProperty("HomepageClick", "type", "ServerSelection");
        } else if (id == Ids.go_premium_view) {
            SubsActivity.launch(this, "MainPage", -1);
        } else if (id == Ids.to_sub_item_view) {
            SubsActivity.launch(this, "MainPageTop", -1);
        } else if (id == Ids.ll_main_time_view) {
            // Same gating order as the TASK branch in handleRightMenuClick: offline reports the
            // network problem, and an online but unactivated user sees the activating dialog.
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                mainPresenter.onNetworkUnavailable();
            } else {
                if(!mainPresenter.checkActivated()){
                    showActivatingDialog();
                    return;
                }
                MotivationalTaskManager.getInstance().setListener(taskPresenter);
                MotivationalTaskManager.getInstance().onMainPageCreate(this);
                EventTracker.getInstance().logEventWithProperty("HomepageClick", "Click", "TaskEntrance");
            }
        } else {
            handleRightMenuClick(v);
        }
    }

    /**
     * Replays the subscription animation only while topSubView is not GONE, which is the case when
     * the last updateRightMenu contained a SUB item.
     */
    public void playTopSubAnim() {
        if (topSubView.getVisibility() != View.GONE) {
            mainPresenter.playAnimationDelayed(topSubAnimView, 400L);
        }
    }

    @Override
    public void refreshTimeLeft() {
        if (!SkyAppInfo.getInstance().hasTrafficPlan()) {
            if(timeLeftView!=null){
                startCountDown();
            }
        }
    }

    public void refreshPresenterState(String from) {
        if(taskPresenter!=null){
            taskPresenter.logEvent(from);
        }
    }

    @Override
    public void onAppConfigLoaded(boolean b) {
        ConfigBean configPacket = SkyAppInfo.getInstance().getConfig();
        if (b) {
            if (configPacket.getUseLimitConfig() == 1) {
                dismissWaitingDialog();
                DialogUtils.showAlertDialog(DialogHelper.showUseLimitDialog(this));
                return;
            }
            mainPresenter.showBanners(configPacket);
            ShareTaskManager.getInstance().init();
            ShareTaskManager.getInstance().showIfNeeded(this);
            UpgradeDialogManager.getInstance().loadUpgradeConfig();
            UpgradeDialogManager.getInstance().showIfNeeded(this);

            // Only for plan users: a RemoveAdSharingStatuse of 0 stores isAdKey=false and asks
            // taskPresenter to log "refreshStateByConfig"; any other value stores true.
            if (SkyAppInfo.getInstance().hasTrafficPlan()) {
                if (configPacket.getUserShareStatus().getRemoveAdSharingStatuse() == 0) {
                    AppPrefs.putBoolean("isAdKey", false);
                    refreshPresenterState("refreshStateByConfig");
                } else {
                    AppPrefs.putBoolean("isAdKey", true);
                }
            }
            if (unlockTips == null) {
                unlockTips = new ArrayList<String>();
            } else {
                unlockTips.clear();
            }
            mainPresenter.initEventSdk();
            // Each status flag is saved the first time its status is 1, so each tip is added at
            // most once. For example, if unlock and remove-ad are both 1 on the first load, the
            // list has two tips; on the next load both flags are set and showTips receives an
            // empty list.
            if (configPacket.getUserShareStatus().getUnlockShareStatus() == 1 && !AppPrefs.getBoolean("unlockShareStatus")) {
                AppPrefs.putBoolean("unlockShareStatus", true);
                unlockTips.add(getResources().getString(Strings.force_unlock_content));
            }
            if (configPacket.getUserShareStatus().getRemoveAdSharingStatuse() == 1 && !AppPrefs.getBoolean("removeAdSharingStatuse")) {
                AppPrefs.putBoolean("removeAdSharingStatuse", true);
                unlockTips.add(getResources().getString(Strings.force_remove_ad_content));
            }
            if (configPacket.getUserShareStatus().getAddServerShareStatus() == 1 && !AppPrefs.getBoolean("addServerShareStatus")) {
                AppPrefs.putBoolean("addServerShareStatus", true);
                unlockTips.add(getResources().getString(Strings.force_add_server_content));
            }
            mainPresenter.showTips(unlockTips);
        }
        // The config is read even when b is false, so the real country is reported whenever it is
        // non-empty and the use-limit branch did not return.
        if (!TextUtils.isEmpty(configPacket.getRealCountry())) {
            DTLog.d(logTag, "getRealCountry:" + configPacket.getRealCountry());
            CountryHolder.reportRealCountryIso(configPacket.getRealCountry());
        }
    }

    /**
     * Always cancels the previous countdown first, so at most one CountDownHelper runs. A server
     * time of -1 shows a placeholder; otherwise the value is treated as an expiry in seconds.
     */
    public final void startCountDown() {
        if (countDownHelper != null) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
        if (SkyAppInfo.getInstance().hasTrafficPlan()) {
            return;
        }
        long time_left = SkyAppInfo.getInstance().getServerTime();
        if(time_left==-1){
            circleProgressView.setProgress(100);
            circleProgressView.setVisibility(View.GONE);
            timeLeftMoreView.setVisibility(View.VISIBLE);
            timeLeftView.setText(" - - - ");
            return;
        }
        // expire time is in seconds
        time_left = time_left * 1000 - System.currentTimeMillis();
        // At or past expiry, the ring is set full and then hidden, and the expired description
        // plus the "more" view replace the countdown.
        if (time_left <= 0) {
            circleProgressView.setProgress(100);
            timeLeftView.setText(Strings.main_last_time_zone_desc);
            circleProgressView.setVisibility(View.GONE);
            timeLeftMoreView.setVisibility(View.VISIBLE);
            return;
        }
        // Hands the remaining milliseconds, 60000 and the three views to CountDownHelper; the
        // helper is kept so a later call can cancel it.
        countDownHelper = new CountDownHelper(time_left, 60000, timeLeftView, circleProgressView, timeLeftMoreView);

        countDownHelper.start();
    }

    /**
     * Nulling the field lets startCountDown and repeated calls skip an already cancelled helper.
     */
    public final void cancelCountDown() {
        if (countDownHelper != null) {
            countDownHelper.cancel();
            countDownHelper = null;
        }
    }

    @Override
    public void updatePlanState(boolean b) {
        if (SkyAppInfo.getInstance().hasTrafficPlan()) {
            return;
        }
        if (!isActivityDestroyed()) {
        }
    }

    /**
     * Reached from RefreshEvent2 through refreshMainState. Plan users get the premium banner
     * hidden; others get the countdown refreshed. In both cases the connect manager is destroyed
     * and the right menu is rebuilt.
     */
    public final void updateMainState() {
        if (SkyAppInfo.getInstance().hasTrafficPlan()) {
            if (premiumView != null) {
                premiumView.setVisibility(View.GONE);
            }
        } else {
            if (taskPresenter != null) {
                refreshTimeLeft();
            }
        }

        if (mainPresenter != null) {
            mainPresenter.destroyConnectManager();
        }
        if (taskPresenter != null) {
            taskPresenter.refreshRightMenu();
        }
    }

    @Override
    public void showConnectTip(String text) {
        mainPresenter.showStateText(text);
    }

    @Override
    public void updateRightMenu(List<IForceMainView.RightMenuType> menuTypes) {
        DTLog.i(logTag, "showTaskGuide refreshTopMenu");
        MotivationalTaskManager.getInstance().hideGuide();
        rightMenuLayout.removeAllViews();
        cancelCountDown();

        // Regular menu items are 40x40 dp squares.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                (int) DimenUtil.dp2px(40), (int) DimenUtil.dp2px(40));
        mainTimeView.setVisibility(View.GONE);
        boolean hasSub = false;
        for (int i = 0; i < menuTypes.size(); i++) {
            View menuItem = createRightMenuItem(menuTypes.get(i));
            if (menuItem == null) {
                continue;
            }
            if (menuTypes.get(i) == IForceMainView.RightMenuType.SUB) {
                menuItem.setVisibility(View.INVISIBLE);
                hasSub = true;
            }
            if(menuTypes.get(i) == IForceMainView.RightMenuType.BALANCE) {
                LinearLayout.LayoutParams coinParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, (int) DimenUtil.dp2px(24)
                );

                coinParams.setMargins((int) DimenUtil.dp2px(10),0,(int) DimenUtil.dp2px(12),0);

                rightMenuLayout.addView(menuItem, coinParams);
            } else {
                rightMenuLayout.addView(menuItem, itemParams);
            }
        }
        if (hasSub) {
            topSubView.setVisibility(View.VISIBLE);
            // subTipShown is never reset, so the 2000 ms delayed animation plays only on the first
            // menu build with a SUB item during this activity's life.
            if (!subTipShown) {
                subTipShown = true;
                mainPresenter.playAnimationDelayed(topSubAnimView, 2000);
            }
        } else {
            topSubView.setVisibility(View.GONE);
        }

        if (!SkyAppInfo.getInstance().hasTrafficPlan()) {
            refreshTimeLeft();
        }
    }

    @Override
    public void onDpConfigLoaded() {
        if (mainPresenter != null) {
            mainPresenter.initBillingPoint();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            mainPresenter.onConnectFinished();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mainPresenter != null) {
                mainPresenter.onDestroy();
            }
            TpClient.getInstance().flushDispatcher();
            if (popupMenu != null && popupMenu.isShowing()) {
                popupMenu.dismiss();
            }
            if (taskPresenter != null) {
                taskPresenter.releaseResources();
            }
            ForceAppManager.getInstance().dismissPopup();
            DeviceActivationManager.getInstance().dismissDialog();
            MotivationalTaskManager.getInstance().hideGuide();
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        if (event == null) {
            return;
        }
        if (event instanceof RefreshEvent2) {
            AppContext.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    refreshMainState(VpnForceMainActivity.this);
                }
            });
            return;
        }
        if (mainPresenter != null) {
            mainPresenter.onEventMainThread(event);
        }
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentAction(intent);
    }


    @Override
    public void onPause() {
        super.onPause();
        cancelCountDown();
        if (taskPresenter != null) {
            taskPresenter.destroyAd();
        }
        DTLog.d(logTag, "isBackground:" + AppContext.isBackground());
        if (mainPresenter != null) {
            mainPresenter.pauseConnectView();
        }
    }

    /**
     * Set on the first updateRightMenu that contains a SUB item, so the delayed subscription
     * animation is not repeated by later menu rebuilds.
     */
    public boolean subTipShown = false;
    /**
     * Lets onResume skip playTopSubAnim on the first resume and play it on every later resume.
     */
    public boolean resumedBefore = false;

    @Override
    public void onResume() {
        super.onResume();
        ZalviDexManager.getInstance().setInBackground(false);

        DTLog.d(logTag, "onResume isBackground:" + AppContext.isBackground());
        if (mainPresenter != null) {
            mainPresenter.startBannerAutoPlay();
        }
        // Clearing the shared enabled flag right away means the share toast appears only once for
        // each time the flag is set.
        if (ForceAppManager.getInstance().enabled) {
            ForceAppManager.getInstance().enabled = false;
            ToastUtil.show(getString(Strings.force_share_show_content));
        }
        refreshTimeLeft();

        // Uses the background state recorded by the last onStop, then clears it so a plain pause
        // and resume reports false.
        if (taskPresenter != null) {
            taskPresenter.updateConnectState(wasBackground);
        }
        wasBackground = false;
        if (mainPresenter != null) {
            mainPresenter.resumeConnectView();
        }

        if (resumedBefore) {
            playTopSubAnim();
        }
        resumedBefore = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        DTLog.d(logTag, "onStop isBackground:" + AppContext.isBackground());
        // Records whether the whole app went to the background, not just this screen, for the next
        // onResume.
        wasBackground = AppContext.isBackground();
        if (mainPresenter != null) {
            mainPresenter.stopBannerAutoPlay();
        }

        if (taskPresenter != null) {
            taskPresenter.refreshState();
        }
        AdManager.getInstance().onNetworkChanged(false);
    }

    /**
     * Static entry point used by the RefreshEvent2 runnable.
     */
    public static void refreshMainState(VpnForceMainActivity mainActivity) {
        mainActivity.updateMainState();
    }
}
