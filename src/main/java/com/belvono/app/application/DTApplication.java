/*
 * Runs once per process to wire the app into the shared code. The app context and device id come
 * first, then the screen classes, then the state dialogs and ad callback on SkyAppInfo, then
 * analytics, push and ads. It also listens on EventBus for activation results and reconnects after
 * a successful one. Later steps read what earlier ones set; for example, startAnalytics needs the
 * device id and user id.
 */
package com.belvono.app.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.dt.client.android.analytics.events.DTEventManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.pellezo.vpn.app.ui.activity.ForceWelcomeActivity;
import com.pellezo.vpn.app.ui.activity.VpnForceMainActivity;
import com.pellezo.vpn.app.ui.activity.VpnForceSplashActivity;

import de.greenrobot.event.EventBus;

import analytics.tracker.EventTracker;
import app.ad.nativead.NativeAdHelper;
import app.ads.AdIdMapper;
import app.ads.AdManager;
import app.config.AppConstants;
import app.device2.SystemContext;
import app.device3.AppContext;
import app.event.ActivationEvent;
import app.info.HttpHosts;
import app.info.SkyAppInfo;
import app.prefs.SkyInfoPrefs;
import app.push.PushManager;
import app.session.ActivityTracker;
import app.session.AppInfo;
import app.tracking.DTEventSink;
import app.tracking.VpnTracker;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.AppConnectionManager;

/**
 * The app's Application: sets up the app context and the shared managers before the first
 * screen (the launcher, VpnForceSplashActivity) starts.
 */
public class DTApplication extends Application {

    private static final String TAG = "DTApplication";

    private static DTApplication instance;

    /**
     * Null until onCreate has run.
     */
    public static DTApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Set before anything else, since the steps below and other helpers reach the app through
        // AppContext.
        AppContext.setApplication(this);
        // the device id saved by an earlier start, before anything asks for it (else a new one is made)
        SystemContext.readDeviceIdFromKeyStore();
        // a local debug build (debuggable) turns on the debug-only paths (main screen's debug spinner, ...)
        DTLog.setLocalDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        ActivityTracker.getInstance().register(this);

        // Done in onCreate, before any screen starts.
        setActivityClasses();
        // the first start's time: the app-open ad waits out a new user's first days
        if (SkyInfoPrefs.getFirstLaunchAppTime() == 0) {
            // Written only when no time is saved yet, so later starts keep the first one.
            SkyInfoPrefs.setFirstLaunchAppTime(System.currentTimeMillis());
        }
        // the back end's legal pages, for the welcome page's links before any config has come
        SkyAppInfo.getInstance().setServiceTermsUrl(HttpHosts.getHost(false) + "/legal/terms");
        SkyAppInfo.getInstance().setPrivacyPolicyUrl(HttpHosts.getHost(false) + "/legal/privacy");
        // Routes the shared managers' dialog requests to AppStateListener.
        SkyAppInfo.getInstance().setListener(new AppStateListener());
        SkyAppInfo.getInstance().setAdCallback(AdManager.getInstance());
        // the advertising id, off the main thread: Play services answer through a blocking call
        AppContext.execute(() -> {
            try {
                // A failure, such as missing Play services, is only logged and leaves the
                // advertising info unset.
                AppInfo.getInstance().setAdvertisingInfo(AdvertisingIdClient.getAdvertisingIdInfo(this));
            } catch (Exception e) {
                Log.w("DTApplication", "getAdvertisingIdInfo failed: " + e);
            }
        });

        EventTracker.getInstance().init(this);
        // Must come after readDeviceIdFromKeyStore, since the analytics builder takes the device
        // id.
        startAnalytics();
        PushManager.getInstance().prepare();

        AdManager.getInstance().initAdmob(this);
        AdIdMapper.registerAdIds();
        NativeAdHelper.registerNativeAdListener();
        // Enables onEventMainThread below; the application is not unregistered here, so it listens
        // for the whole process.
        EventBus.getDefault().register(this);
    }

    /**
     * The splash opens the native client's connection (TpClient.initialize); a device activated
     * after that logs in on it (or connects again).
     */
    public void onEventMainThread(ActivationEvent event) {
        // Only error code 0 reconnects; any other result is ignored here.
        if (event.response.getErrCode() == 0) {
            AppConnectionManager.getInstance().redoConnect();
        }
    }

    /** The shared code opens the app's screens through AppConstants. */
    public static void setActivityClasses() {
        // a notification opens the launcher, which starts the app as a tap on its icon does
        AppConstants.notificationActivityClass = VpnForceSplashActivity.class;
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
        // Tracking is enabled only after the sink is set.
        VpnTracker.getInstance().enabled = true;
    }
}
