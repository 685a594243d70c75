package com.belvono.app.application;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.dt.client.android.analytics.events.DTEventManager;
import com.pellezo.vpn.app.ui.activity.ForceWelcomeActivity;

import analytics.tracker.EventTracker;
import app.ad.nativead.NativeAdHelper;
import app.ad.nativead.NativeAdHelper;
import app.ads.AdIdMapper;
import app.ads.AdManager;
import app.config.AppConstants;
import app.device2.SystemContext;
import app.device3.AppContext;
import app.info.HttpHosts;
import app.info.SkyAppInfo;
import app.push.PushManager;
import app.session.ActivityTracker;
import app.session.AppInfo;
import app.tracking.DTEventSink;
import app.tracking.VpnTracker;
import me.elrania.app.im.log.DTLog;

/**
 * The app's Application: sets up the app context and the shared managers before the first
 * screen (the launcher, VpnForceSplashActivity) starts.
 */
public class DTApplication extends Application {

    private static final String TAG = "DTApplication";

    /** The main screen; both the splash and the welcome page lead to it. */
    public static final String MAIN_ACTIVITY = "com.pellezo.vpn.app.ui.activity.VpnForceMainActivity";

    private static DTApplication instance;

    public static DTApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.setApplication(this);
        // a local debug build (debuggable) turns on the debug-only paths (main screen's debug spinner, ...)
        DTLog.setLocalDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        ActivityTracker.getInstance().register(this);

        setActivityClasses();
        SkyAppInfo.getInstance().setListener(new AppStateListener());
        SkyAppInfo.getInstance().setStateHandler(AdManager.getInstance());

        EventTracker.getInstance().init(this);
        startAnalytics();
        PushManager.getInstance().prepare();

        AdManager.getInstance().initAdmob(this);
        AdIdMapper.registerAdIds();
        NativeAdHelper.registerNativeAdListener();
        NativeAdHelper.registerNativeAdListener();
    }

    /**
     * The shared code opens the app's screens through AppConstants. The main screen is looked up
     * by name: while it is not part of the build the start stops before it.
     */
    public static void setActivityClasses() {
        AppConstants.welcomeActivityClass = ForceWelcomeActivity.class;
        try {
            Class<? extends Activity> main = Class.forName(MAIN_ACTIVITY).asSubclass(Activity.class);
            AppConstants.mainActivityClass = main;
            AppConstants.nextActivityClass = main;
        } catch (ClassNotFoundException e) {
            DTLog.e(TAG, "main screen not in this build: " + MAIN_ACTIVITY);
        }
    }

    /**
     * The dt analytics SDK posts its batches to the log server of the back end; VPN events reach
     * it through DTEventSink.
     */
    public final void startAnalytics() {
        String userId = AppInfo.getInstance().getUserId();
        new DTEventManager.Builder(this)
                .setPushUrl(HttpHosts.getHost(false) + "/report/log/async")
                .setDeviceId(SystemContext.getDeviceId())
                .setUserId(!TextUtils.isEmpty(userId) && TextUtils.isDigitsOnly(userId) ? Long.parseLong(userId) : 0L)
                .setAppName(AppConstants.appName)
                .start();
        VpnTracker.getInstance().setListener(new DTEventSink());
        VpnTracker.getInstance().enabled = true;
    }
}
