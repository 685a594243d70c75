package com.belvono.app.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.dt.client.android.analytics.events.DTEventManager;
import com.pellezo.vpn.app.ui.activity.ForceWelcomeActivity;
import com.pellezo.vpn.app.ui.activity.VpnForceMainActivity;

import analytics.tracker.EventTracker;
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
    }

    /** The shared code opens the app's screens through AppConstants. */
    public static void setActivityClasses() {
        AppConstants.welcomeActivityClass = ForceWelcomeActivity.class;
        AppConstants.mainActivityClass = VpnForceMainActivity.class;
        AppConstants.nextActivityClass = VpnForceMainActivity.class;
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
