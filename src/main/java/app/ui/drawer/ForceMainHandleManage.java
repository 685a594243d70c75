package app.ui.drawer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.belvono.sub.activity.FreeTailActivity;
import com.pellezo.vpn.R;
import com.pellezo.vpn.app.ui.activity.VpnForceMainActivity;

import java.util.ArrayList;
import java.util.List;

import analytics.tracker.EventTracker;
import app.callback.IntHolder;
import app.consent.DeviceActivationManager;
import app.consent.ZalviDexManager;
import app.device2.ToastUtil;
import app.dialog2.ZoneAssist;
import app.event.ActivationEvent;
import app.event.RegisterEvent;
import app.event.ShowGuideEvent;
import app.event.VpnStateEvent;
import app.info.SkyAppInfo;
import app.session.AppInfo;
import app.vpn.main.presenter.MainPresenter;
import billing.SubscriptionManager;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.NetworkMonitor;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.beans.vpn.VpnType;
import vpn.event.RefreshEvent;
import zalvidex.bean.ConfigBean;
import zalvidex.bean.NewCountryBean;

/**
 * The controller of the main screen's own views (VpnForceMainActivity.mainPresenter): the connect
 * button and its state text, the location row, the bottom tips (the unlock tips of the config
 * turn there, "banner" play), the premium banner, the side drawer (DrawerManager) and the
 * subscription page the drawer's "restore" uses. MainPresenter (setView) does the connecting.
 *
 * Button states, as MainPresenter sends them: 1 connecting, 2 connected, 3 idle.
 */
public class ForceMainHandleManage implements View.OnClickListener {

    public static final String TAG = "ForceMainHandleManage";
    public static final long BANNER_INTERVAL = 3000L;

    public final VpnForceMainActivity activity;
    public MainPresenter presenter;
    public DrawerManager drawerManager;
    public SubscriptionManager billingPage;

    public TextView connectView;
    public TextView stateView;
    public TextView tipsView;
    public TextView zoneView;

    public int buttonState = 3;
    public final List<String> bannerTips = new ArrayList<>();
    public int bannerIndex;
    public boolean bannerPlaying;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            if (!bannerPlaying || bannerTips.isEmpty()) {
                return;
            }
            bannerIndex = (bannerIndex + 1) % bannerTips.size();
            tipsView.setText(bannerTips.get(bannerIndex));
            handler.postDelayed(this, BANNER_INTERVAL);
        }
    };

    public ForceMainHandleManage(VpnForceMainActivity activity) {
        this.activity = activity;
        connectView = activity.findViewById(R.id.main_connect_view);
        stateView = activity.findViewById(R.id.main_state_view);
        tipsView = activity.findViewById(R.id.main_tips_view);
        zoneView = activity.findViewById(R.id.main_zone_view);
        connectView.setOnClickListener(this);
        // the screen's own click handler serves the premium banner and the time entry
        activity.premiumView.setOnClickListener(activity);
        activity.mainTimeView.setOnClickListener(activity);
        drawerManager = new DrawerManager();
        drawerManager.init(activity, this);
        showZone();
    }

    public void setView(MainPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Whether the device is activated; when not, the registration is started (it waits for a
     * network and runs once at a time).
     */
    public boolean checkActivated() {
        if (AppInfo.getInstance().getActivated()) {
            return true;
        }
        DeviceActivationManager.getInstance().registerDevice();
        return false;
    }

    public void onNetworkUnavailable() {
        ToastUtil.show(activity.getString(R.string.main_network_unavailable));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_connect_view) {
            if (!checkActivated()) {
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    onNetworkUnavailable();
                } else {
                    activity.showActivatingDialog();
                }
                return;
            }
            EventTracker.getInstance().logEventWithProperty("HomepageClick", "type", "Connect");
            if (presenter != null) {
                presenter.onButtonClick(buttonState);
            }
        }
    }

    /** The launcher shortcut's connect: as a tap on the idle button. */
    public void connectVpn() {
        if (presenter != null && buttonState == 3 && checkActivated()) {
            presenter.onButtonClick(3);
        }
    }

    public void setButtonState(int state) {
        DTLog.i(TAG, "setButtonState " + state);
        buttonState = state;
        if (state == 2) {
            connectView.setText(R.string.main_connect_connected);
            connectView.setBackgroundResource(R.drawable.main_connect_connected);
            stateView.setText(R.string.main_state_connected);
        } else if (state == 1) {
            connectView.setText(R.string.main_connect_connecting);
            connectView.setBackgroundResource(R.drawable.main_connect_connecting);
            stateView.setText(R.string.main_state_connecting);
        } else {
            connectView.setText(R.string.main_connect_idle);
            connectView.setBackgroundResource(R.drawable.main_connect_idle);
            stateView.setText(R.string.main_state_idle);
        }
        refreshBottomTips();
    }

    public void showStateText(String text) {
        if (!TextUtils.isEmpty(text)) {
            stateView.setText(text);
        }
    }

    public void refreshBottomTips() {
        if (bannerPlaying && !bannerTips.isEmpty()) {
            return;
        }
        tipsView.setText(SkyAppInfo.getInstance().hasTrafficPlan() ? R.string.main_tips_premium : R.string.main_tips_free);
    }

    /** The selected location on the location row. */
    public void showZone() {
        NewCountryBean.ZoneListBean zone = ZoneAssist.getSelectedZone();
        if (zone != null && !TextUtils.isEmpty(zone.getZone())) {
            zoneView.setText(zone.getZone());
        } else {
            zoneView.setText(R.string.main_zone_smart);
        }
    }

    /** The analytics learn the user id once the device is activated. */
    public void initEventSdk() {
        String userId = AppInfo.getInstance().getUserId();
        if (AppInfo.getInstance().getActivated() && !TextUtils.isEmpty(userId) && TextUtils.isDigitsOnly(userId)) {
            EventTracker.getInstance().setUserId(userId);
        }
    }

    /** The menu icon: opens or closes the side drawer. */
    public void resumeConnectManager() {
        drawerManager.toggleDrawer();
    }

    /** The plan changed: the drawer's entries (restore, subscribe) follow it. */
    public void destroyConnectManager() {
        drawerManager.refreshUi();
        refreshBottomTips();
    }

    public void playAnimationDelayed(final LottieAnimationView view, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isActivityDestroyed()) {
                    view.playAnimation();
                }
            }
        }, delay);
    }

    /** The config arrived: the premium banner shows unless the user has a plan. */
    public void showBanners(ConfigBean config) {
        activity.premiumView.setVisibility(SkyAppInfo.getInstance().hasTrafficPlan() ? View.GONE : View.VISIBLE);
        drawerManager.refreshUi();
    }

    /** The unlock tips of the config turn in the tips line. */
    public void showTips(List<String> tips) {
        if (tips == null || tips.isEmpty()) {
            return;
        }
        bannerTips.clear();
        bannerTips.addAll(tips);
        bannerIndex = 0;
        tipsView.setText(bannerTips.get(0));
        startBannerAutoPlay();
    }

    public void startBannerAutoPlay() {
        handler.removeCallbacks(bannerRunnable);
        bannerPlaying = true;
        if (!bannerTips.isEmpty()) {
            handler.postDelayed(bannerRunnable, BANNER_INTERVAL);
        }
    }

    public void stopBannerAutoPlay() {
        bannerPlaying = false;
        handler.removeCallbacks(bannerRunnable);
    }

    /** The dp config (subscription points) arrived: the subscription page for the drawer's restore. */
    public void initBillingPoint() {
        if (billingPage == null) {
            billingPage = new SubscriptionManager("main", "MainPage");
            billingPage.init(activity);
        }
    }

    public SubscriptionManager getBillingPage() {
        return billingPage;
    }

    /** The VPN permission screen came back granted: the connect goes on. */
    public void onConnectFinished() {
        ZalviDexManager.getInstance().connect("onConnectFinished", me.elrania.app.vpn.beans.vpn.VpnType.VIDEO);
    }

    /** Called as the screen pauses: nothing may turn while it is not seen. */
    public void pauseConnectView() {
        stopBannerAutoPlay();
    }

    /** Called as the screen resumes: the button and location show the current state again. */
    public void resumeConnectView() {
        VpnState state = ZalviDexManager.getInstance().getState();
        setButtonState(state == VpnState.CONNECTED ? 2 : state == VpnState.CONNECTING ? 1 : 3);
        showZone();
        drawerManager.refreshUi();
    }

    public void onEventMainThread(Object event) {
        if ("startBanner".equals(event)) {
            startBannerAutoPlay();
        } else if ("isNotNetworkAvalible".equals(event)) {
            onNetworkUnavailable();
        } else if (event instanceof IntHolder) {
            // a share sheet over the screen (1) stops the tips, its closing (0) lets them turn
            if (((IntHolder) event).getValue() == 1) {
                stopBannerAutoPlay();
            } else {
                startBannerAutoPlay();
            }
        } else if (event instanceof RefreshEvent) {
            // a purchase went through: plan, drawer and menu follow
            activity.updateMainState();
        } else if (event instanceof VpnStateEvent) {
            // the smart-proxy pick changed while the VPN is up: connect again with the chosen apps
            ZalviDexManager.getInstance().connect("SmartProxyChanged", VpnType.VIDEO);
        } else if (event instanceof ActivationEvent) {
            if (presenter != null) {
                presenter.onActivateDevice(((ActivationEvent) event).response);
            }
        } else if (event instanceof RegisterEvent) {
            if (presenter != null) {
                presenter.onRegisterResponse(((RegisterEvent) event).response);
            }
        } else if (event instanceof ShowGuideEvent) {
            // the dp config offers its free-trial guide to a user without a plan
            FreeTailActivity.launch(activity, "MainPage");
        }
    }

    public void onDestroy() {
        stopBannerAutoPlay();
        handler.removeCallbacksAndMessages(null);
    }
}
