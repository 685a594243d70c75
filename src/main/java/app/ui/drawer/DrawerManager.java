/*
 * Wires up the side drawer of an activity. It binds the drawer's views and sends each click to a
 * screen, the share sheet, the restore flow, the clipboard or the subscription page, logging
 * analytics events along the way. It also keeps the drawer's lock state and visible entries in
 * step with activation and plan status. init must run first, because every other method reads the
 * views it binds. toggleDrawer attaches a one-time listener that logs each opening, and rapid taps
 * on the logo are counted to reach a hidden entry.
 */
package app.ui.drawer;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import analytics.tracker.EventTracker;
import app.device3.AppContext;
import app.device3.NetworkUtils;
import app.util2.ClipboardUtils;
import app.helper.IntentUtils;
import app.info.SkyAppInfo;
import app.motivation.ForceAppManager;
import app.res.Ids;
import app.res.Strings;
import app.session.AppInfo;
import app.device2.ToastUtil;
import billing.RestoreHelper;

import com.belvono.sub.activity.SubsActivity;
import com.pellezo.vpn.app.ui.activity.ForceAboutActivity;
import com.pellezo.vpn.app.ui.activity.ForceSupportActivity;
import com.pellezo.vpn.app.ui.activity.SmartProxyAppActivity;

import de.greenrobot.event.EventBus;

import me.elrania.app.im.activity.AbcActivity;
import me.elrania.app.im.log.DTLog;

import zalvidex.base.DTActivity;
import zalvidex.bean.ConfigBean;

/**
 * One listener serves every drawer entry, and onClick dispatches on the clicked view's id.
 */
public class DrawerManager implements View.OnClickListener {

    public static String TAG = "ForceDrawerManage";


    public Activity activity;

    public View helpView;
    public View shareView;
    public View aboutView;
    public TextView idView;
    public View copyView;
    public View logoView;
    public TextView insView;
    public DrawerLayout drawerLayout;
    public TextView restoreView;
    public View smartView;

    /**
     * Supplies the billing page used by the restore entry.
     */
    public ForceMainHandleManage callback;
    public View leftSubView;
    /**
     * Drawer that already carries the open listener, so repeated toggles don't add it twice.
     */
    private DrawerLayout listenedDrawer;

    /**
     * Every looked-up view must exist in the activity's layout, because each one is dereferenced
     * immediately. refreshUi then runs once to set the id text, the lock mode and entry
     * visibility.
     */
    public void init(Activity activity, ForceMainHandleManage callback) {
        this.callback = callback;
        this.activity = activity;
        drawerLayout = activity.findViewById(Ids.sky_drawerLayout);
        helpView = activity.findViewById(Ids.tv_help_view);
        shareView = activity.findViewById(Ids.tv_share_view);
        aboutView = activity.findViewById(Ids.tv_about_view);
        idView = activity.findViewById(Ids.vpn_id_view);
        copyView = activity.findViewById(Ids.vpn_copy_view);
        logoView = activity.findViewById(Ids.logo_view);
        insView = activity.findViewById(Ids.tv_ins_view);
        restoreView = activity.findViewById(Ids.tv_restore_view);
        smartView = activity.findViewById(Ids.tv_smart_view);
        leftSubView = activity.findViewById(Ids.left_sub_view);
        helpView.setOnClickListener(this);
        logoView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        insView.setOnClickListener(this);
        restoreView.setOnClickListener(this);
        smartView.setOnClickListener(this);
        leftSubView.setOnClickListener(this);
        refreshUi();
        // A long press opens AbcActivity only when the app key is valid. Returning false leaves
        // the event unconsumed, so the release also delivers a normal click, which handleLogoClick
        // counts.
        logoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (SkyAppInfo.getInstance().isValidAppKey()) {
                    DrawerManager.this.activity.startActivity(new Intent(DrawerManager.this.activity, AbcActivity.class));
                }
                return false;
            }
        });
    }


    /**
     * Taps that must accumulate before the hidden entry opens. See handleLogoClick.
     */
    public static int MAX_CLICKS = 8;
    public int clickCount;
    public long lastClickTime;

    /**
     * In debug logging mode a single tap opens the hidden entry. Otherwise each tap within 1000 ms
     * of the previous one increments clickCount, and a slower tap resets it to 0 and restarts the
     * timing. The first tap gives 1 and seven more rapid taps reach 8. The ninth rapid tap sees
     * clickCount >= 8, opens the entry and resets both fields.
     */
    public final void handleLogoClick() {
        if (DTLog.isDbg()) {
            IntentUtils.openHiddenEntry(activity);
            return;
        } else {
            if (clickCount >= MAX_CLICKS) {
                clickCount = 0;
                lastClickTime = 0;
                IntentUtils.openHiddenEntry(activity);
            } else {


                // lastClickTime 0 means no tap series is in progress. That holds at start and
                // after the entry opens.
                if (lastClickTime > 0) {
                    if (System.currentTimeMillis() - lastClickTime < 1000) {
                        clickCount++;
                        lastClickTime = System.currentTimeMillis();
                    } else {
                        clickCount = 0;
                        lastClickTime = System.currentTimeMillis();
                    }

                } else {

                    lastClickTime = System.currentTimeMillis();
                    clickCount++;
                }
            }
        }

    }


    /**
     * Opens or closes the start-side drawer depending on its current state.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);

        }
        // The listener is attached lazily on the first toggle, once per DrawerLayout instance.
        // Openings before that, such as a swipe, are not logged.
        if (listenedDrawer != drawerLayout) {
            listenedDrawer = drawerLayout;
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    DTLog.i(getTag(), "onDrawerOpened");
                    // When offline, a plain string event is posted on the default EventBus for its
                    // subscribers.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        EventBus.getDefault().post("isNotNetworkAvalible");
                    }
                    EventTracker.getInstance().trackEvent("SidebarShow");
                }

                @Override
                public void onDrawerClosed(View drawerView) {

                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });
        }
    }


    public static String getTag() {
        return TAG;
    }

    /**
     * Shows the saved device id, or 0 when none is saved. The drawer stays locked closed until the
     * app is activated. The restore and subscription entries are hidden once a traffic plan
     * exists.
     */
    public void refreshUi() {

        if (!TextUtils.isEmpty(AppInfo.getInstance().getSavedDeviceId())) {
            idView.setText(AppContext.formatString(Strings.force_main_drawer_ding_id, AppInfo.getInstance().getSavedDeviceId()));
        } else {
            idView.setText(AppContext.formatString(Strings.force_main_drawer_ding_id, String.valueOf(0)));
        }

        if (AppInfo.getInstance().getActivated()) {
            setDrawerEnabled(true);

        } else {
            setDrawerEnabled(false);

        }
        if (SkyAppInfo.getInstance().hasTrafficPlan()) {
            restoreView.setVisibility(View.GONE);
            leftSubView.setVisibility(View.GONE);

        } else {
            restoreView.setVisibility(View.VISIBLE);
            leftSubView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED keeps the drawer closed against user gestures, and
     * LOCK_MODE_UNLOCKED restores normal swiping.
     */
    public void setDrawerEnabled(boolean b) {
        if (b)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        else
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Ids.tv_help_view) {
            EventTracker.getInstance().trackEvent("SidebarClick", "type", "Support");
            activity.startActivity(new Intent(activity, ForceSupportActivity.class));
        } else if (id == Ids.tv_share_view) {
            // Closes the drawer first and shows the share sheet 300 ms later, so it appears after
            // the drawer has started closing.
            toggleDrawer();

            EventTracker.getInstance().trackEvent("SidebarClick", "type", "Share");
            AppContext.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ForceAppManager.getInstance().showShareByType(activity, 0);
                }
            }, 300);


        } else if (id == Ids.tv_about_view) {
            activity.startActivity(new Intent(activity, ForceAboutActivity.class));
            EventTracker.getInstance().trackEvent("SidebarClick", "type", "About");
        } else if (id == Ids.vpn_copy_view) {
            // Copies the saved device id, the same value that refreshUi shows in idView.
            ClipboardUtils.copy(AppInfo.getInstance().getSavedDeviceId());
            ToastUtil.show(AppContext.getString(Strings.main_copy_content));
            EventTracker.getInstance().trackEvent("SidebarClick", "type", "UserId");
        } else if (id == Ids.logo_view) {
            handleLogoClick();
        } else if (id == Ids.tv_ins_view) {
            ConfigBean configBean = SkyAppInfo.getInstance().getConfigBean();
            if (!TextUtils.isEmpty(configBean.getInsUrl())) {
                IntentUtils.openUrl(activity, configBean.getInsUrl());
            } else {
                IntentUtils.openUrl(activity, configBean.getInsUrl());
            }
            EventTracker.getInstance().trackEvent("SidebarClick", "type", "Instagram");
        } else if (id == Ids.tv_restore_view) {
            EventTracker.getInstance().trackEvent("SidebarClick", "type", "Restore");
            EventTracker.getInstance().trackEvent("TouchRestore", "From", "FixedEntrance");
            // Requires the activity given to init to be a DTActivity, because it is cast here. The
            // billing page comes from the callback.
            RestoreHelper.restore((DTActivity) activity, callback.getBillingPage());

        } else if (id == Ids.tv_smart_view) {
            EventTracker.getInstance().trackEvent("SidebarClick", "type", "SmartProxy");
            activity.startActivity(new Intent(activity, SmartProxyAppActivity.class));
        } else if (id == Ids.left_sub_view) {
            // Opens the subscription screen with the source tag MainPageLeft.
            SubsActivity.launch(activity, "MainPageLeft", -1);
        }
    }
}
