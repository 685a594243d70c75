/*
 * Loads and shows an AdMob app-open ad when the whole app returns to the foreground. Activity
 * lifecycle callbacks keep currentActivity pointing at the most recently created or started
 * activity and remember any activity named AdActivity. ProcessLifecycleOwner delivers onStart and
 * onStop for the whole process. onStop prefetches through fetchAd when no block reason is reported
 * and no fresh ad is cached; onStart checks the current activity and the block reason, then calls
 * showAd. The show callbacks clear the cached ad and reload it on dismissal, and a timer finishes
 * the ad activity after the configured show time.
 */
package com.belvono.ad.openad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.AdManager;
import app.config.AppConstants;
import app.device2.AdReportStore;
import analytics.tracker.AdEventUtil;
import app.device3.AppContext;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.elrania.app.im.log.DTLog;

import zalvidex.base.DTActivity;
import zalvidex.bean.entity.OpenAppAdConfig;

public final class AdmobAppOpenAdManager implements LifecycleObserver {

    /**
     * The app-open ad unit id is taken from AppConstants.appOpenAdUnit.
     */
    public static final String adUnitId = AppConstants.appOpenAdUnit;
    /**
     * The cached ad. hasAd treats it as showable only while it is non-null and loadTime is under
     * four hours old.
     */
    public AppOpenAd appOpenAd;
    /**
     * Replaced by each fetchAd call that starts a load.
     */
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Weak references let activities be collected while this long-lived manager still points at
     * them. Every read must handle get() returning null.
     */
    public WeakReference<Activity> currentActivity;
    public WeakReference<Activity> adActivity;
    public final Application application;
    /**
     * Set before the ad is shown and cleared on dismissal or show failure. showAd refuses to start
     * a second ad while it is true.
     */
    public boolean isShowingAd;
    /**
     * Set to true by the show timer and sent as the value of the close event, 1 or 0.
     */
    public boolean shouldReloadAd;
    public long loadTime;
    /**
     * Also serves as the one-retry flag for failed loads: onStart sets it true, and the first
     * failure clears it and retries.
     */
    public boolean isForeground;
    public boolean isFetchingAd;

    public AdmobAppOpenAdManager(Application application) {
        this.application = application;
        // Starts true so the first failed load in the process also gets its single retry.
        this.isForeground = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                DTLog.d("AppOpenManager", "onActivityCreate " + activity.getClass().getSimpleName());
                AdmobAppOpenAdManager.this.currentActivity = new WeakReference<>(activity);
                // Matched by simple class name only, so any activity class called AdActivity is
                // recorded. This is the activity that the show timer finishes.
                if (Intrinsics.areEqual(activity.getClass().getSimpleName(), "AdActivity")) {
                    AdmobAppOpenAdManager.this.adActivity = new WeakReference<>(activity);
                }

            }

            @Override
            public void onActivityStarted(Activity activity) {
                DTLog.d("AppOpenManager", "onActivityStarted " + activity.getClass().getSimpleName());
                AdmobAppOpenAdManager.this.currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                DTLog.d("AppOpenManager", "onActivityResumed " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                DTLog.d("AppOpenManager", "onActivityPaused " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                DTLog.d("AppOpenManager", "onActivityDestroyed " + activity.getClass().getSimpleName());
                // Cleared on every destroy, even for an activity that is no longer the current
                // one. onStart may then find no activity and skip showing.
                AdmobAppOpenAdManager.this.currentActivity = null;
            }
        });
        // Observes process-wide foreground and background transitions rather than single
        // activities. onStart and onStop below are driven by this registration.
        LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.get();
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * Runs when the process moves to the foreground. Setting isForeground here gives load failures
     * a fresh retry.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        DTLog.d("AppOpenManager", "onStart");
        this.isForeground = true;

        try {
            // With no live activity there is nothing to show the ad over, so the request is
            // dropped without being tracked.
            if (this.currentActivity == null || this.currentActivity.get() == null) {
                DTLog.i("AppOpenManager", "currentActivity is null", false);
                return;
            }

            String simpleName = null;
            Activity activity = this.currentActivity != null ? this.currentActivity.get() : null;
            if (activity != null) {
                simpleName = activity.getClass().getSimpleName();
            }
            // StringsKt.equals with ignoreCase false needs an exact match and treats a null name
            // as unequal, so the splash screen never triggers an app-open ad.
            if (StringsKt.equals(simpleName, "SkySplashActivity", false)) {
                return;
            }

            // showAd is only attempted when the current activity is a DTActivity.
            if (this.currentActivity == null || !(this.currentActivity.get() instanceof DTActivity)) {
                return;
            }

            AdEventUtil.trackEvent("OpenAppAdCategory", "request_show", AdEventUtil.buildAdTag(5100, "2053"), 0L, null);
            // A non-empty string names why app-open ads are blocked. It is sent as the failure
            // reason and nothing is shown.
            String canShow = AdManager.getInstance().getOpenAdBlockReason();
            if (!TextUtils.isEmpty(canShow)) {
                Map<String, String> reasons = new HashMap<>();
                reasons.put("reason", canShow);
                this.isShowingAd = false;
                AdEventUtil.trackEvent("OpenAppAdCategory", "request_show_fail", AdEventUtil.buildAdTag(5100, "2053"), 0L, reasons);
            } else {
                this.showAd(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preloads while the app is in the background so an ad is ready for the next onStart.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop() {
        DTLog.d("AppOpenManager", "stop");
        if (TextUtils.isEmpty(AdManager.getInstance().getOpenAdBlockReason()) && !this.hasAd()) {
            this.fetchAd();
        }
    }

    /**
     * Returns early when a fresh ad is cached. The callbacks capture startTime to measure the load
     * duration in seconds.
     */
    public final void fetchAd() {
        DTLog.d("AppOpenManager", "fetchAd");
        if (this.hasAd()) {
            DTLog.d("AppOpenManager", "fetchAd has ad");
        } else {
            long startTime = System.currentTimeMillis();
            AdEventUtil.trackEvent("OpenAppAdCategory", "request", "5100", 0L, null);
            this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAppOpenAdLoaded(AppOpenAd ad) {
                    DTLog.d("AppOpenManager", "onAppOpenAdLoaded. success" + ad);
                    AdmobAppOpenAdManager.this.appOpenAd = ad;
                    AdmobAppOpenAdManager.this.loadTime = (new Date()).getTime();
                    long currentTime = AdmobAppOpenAdManager.this.loadTime;
                    long diff = 0L;
                    // The duration is reported only while isFetchingAd is true, and the flag is
                    // then cleared; otherwise 0 is sent. For example, a start at 10,000 ms and a
                    // load at 13,700 ms gives (13,700 - 10,000) / 1000 = 3, because integer
                    // division truncates.
                    if (AdmobAppOpenAdManager.this.isFetchingAd) {
                        diff = (currentTime - startTime) / 1000;
                        AdmobAppOpenAdManager.this.isFetchingAd = false;
                    }

                    AdEventUtil.trackEvent("OpenAppAdCategory", "request_success", "5100", diff, null);
                }

                @Override
                public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                    AdmobAppOpenAdManager.this.isFetchingAd = false;
                    DTLog.d("AppOpenManager", "onAppOpenAdFailedToLoad." + loadAdError);
                    String message = loadAdError.getMessage();
                    Map<String, String> reasons = new HashMap<>();
                    reasons.put("reason", message);
                    // Seconds from request to failure, truncated the same way as the success
                    // duration.
                    long eventInterval = ((new Date()).getTime() - startTime) / 1000;
                    AdEventUtil.trackEvent("OpenAppAdCategory", "request_fail", "5100", eventInterval, reasons);
                    // retry only once until the next start
                    if (AdmobAppOpenAdManager.this.isForeground) {
                        AdmobAppOpenAdManager.this.isForeground = false;
                        // The retry goes through fetchAd again. A second failure while
                        // isForeground is false only tracks request_fail.
                        AdmobAppOpenAdManager.this.fetchAd();
                    }

                }
            };
            AdRequest request = this.buildAdRequest();
            AppOpenAd.load(AdmobAppOpenAdManager.this.application, adUnitId, request, 1, this.loadCallback);
        }
    }

    public final AdRequest buildAdRequest() {
        return (new AdRequest.Builder()).build();
    }

    /**
     * The four-hour window keeps a stale ad out: once the ad ages past it, showAd refuses to show
     * it and fetchAd loads a replacement.
     */
    public final boolean hasAd() {
        return this.appOpenAd != null && this.isLoadedWithinHours(4L);
    }

    /**
     * The method is synchronized and sets isShowingAd before the SDK call, so a second caller
     * falls into the else branch. A caller-supplied callback, if any, receives the same dismissed,
     * failed and showed events.
     */
    public final synchronized void showAd(FullScreenContentCallback callback) {
        if (!this.isShowingAd && this.hasAd()) {
            this.isShowingAd = true;
            DTLog.d("AppOpenManager", "Will show ad.");
            FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    DTLog.d("AppOpenManager", "onAdDismissedFullScreenContent");

                    try {
                        // Dropping the shown ad makes hasAd false, so the fetchAd call below
                        // starts a new load.
                        AdmobAppOpenAdManager.this.appOpenAd = null;
                        AdmobAppOpenAdManager.this.isShowingAd = false;
                        // 1 if the show timer has set shouldReloadAd, otherwise 0.
                        long flag = AdmobAppOpenAdManager.this.shouldReloadAd ? 1L : 0L;
                        AdEventUtil.trackEvent("OpenAppAdCategory", "close", AdEventUtil.buildAdTag(5100, "2053"), flag, null);
                        if (callback != null) {
                            callback.onAdDismissedFullScreenContent();
                        }

                        AdmobAppOpenAdManager.this.fetchAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    DTLog.d("AppOpenManager", "onAdFailedToShowFullScreenContent");
                    if (callback != null) {
                        callback.onAdFailedToShowFullScreenContent(adError);
                    }

                    String defaultReason = "onAdFailedToShowFullScreenContent";
                    String message = adError.getMessage();
                    // Falls back to the callback name when the SDK gives no message, so the reason
                    // value is never empty.
                    String reason = !TextUtils.isEmpty(message) ? message : defaultReason;
                    Map<String, String> reasons = new HashMap<>();
                    reasons.put("reason", reason);
                    // Only isShowingAd is reset and the cached ad is kept, so a later showAd can
                    // try it again while it is under four hours old.
                    AdmobAppOpenAdManager.this.isShowingAd = false;
                    AdEventUtil.trackEvent("OpenAppAdCategory", "show_fail", AdEventUtil.buildAdTag(5100, "2053"), 0L, reasons);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    DTLog.d("AppOpenManager", "onAdShowedFullScreenContent");

                    try {
                        AdManager adManager = AdManager.getInstance();
                        adManager.onNetworkChanged(true);
                        AdmobAppOpenAdManager.this.isShowingAd = true;
                        if (callback != null) {
                            callback.onAdShowedFullScreenContent();
                        }

                        AdManager manager = AdManager.getInstance();
                        OpenAppAdConfig openAdConfig = manager.getOpenAppAdConfig();
                        // Seconds the ad may stay up before the timer below closes it. The value
                        // is 5 unless OpenAppAdConfig supplies showTime. For example, a showTime
                        // of 8 gives a delay of 8 × 1000 = 8,000 ms, computed as a long.
                        int showtime = 5;
                        if (openAdConfig != null) {
                            DTLog.i("AppOpenManager", "begin isShow " + AdmobAppOpenAdManager.this.isShowingAd + " time " + openAdConfig.showTime, false);
                            showtime = openAdConfig.showTime;
                        }

                        // close the ad screen once the configured show time has passed
                        AppContext.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                DTLog.i("AppOpenManager", "end is show" + AdmobAppOpenAdManager.this.isShowingAd, false);
                                // Either condition is enough, so a recorded AdActivity is finished
                                // even after a dismissal has reset isShowingAd.
                                if (AdmobAppOpenAdManager.this.isShowingAd || AdmobAppOpenAdManager.this.adActivity != null) {
                                    AdmobAppOpenAdManager.this.shouldReloadAd = true;
                                    if (AdmobAppOpenAdManager.this.adActivity == null) {
                                        DTLog.i("AppOpenManager", "adActivity is null", false);
                                    }

                                    if (AdmobAppOpenAdManager.this.adActivity != null) {
                                        WeakReference<Activity> reference = AdmobAppOpenAdManager.this.adActivity;
                                        Activity referenced;
                                        if (reference != null) {
                                            referenced = reference.get();
                                        } else {
                                            referenced = null;
                                        }

                                        if (referenced == null) {
                                            DTLog.i("AppOpenManager", " ad Activity is null", false);
                                        }
                                    }

                                    DTLog.i("AppOpenManager", "finish adActivity", false);
                                    WeakReference<Activity> finishReference = AdmobAppOpenAdManager.this.adActivity;
                                    if (finishReference != null) {
                                        Activity activity = finishReference.get();
                                        if (activity != null) {
                                            // Finishing the ad's host activity closes the
                                            // full-screen ad once showtime has elapsed.
                                            activity.finish();
                                        }
                                    }

                                    // Cleared so a later timer does not act on the same activity
                                    // again.
                                    AdmobAppOpenAdManager.this.adActivity = null;
                                }

                            }
                        }, (long)showtime * 1000L);
                        AdEventUtil.trackEvent("OpenAppAdCategory", "show_success", AdEventUtil.buildAdTag(5100, "2053"), 0L, null);
                        // Records when and how often app-open ads were shown. The stored count is
                        // read, increased by one and written back.
                        AdReportStore.saveOpenAppAdLastShowTime(System.currentTimeMillis());
                        AdReportStore.saveOpenAppAdLastShowCount(1 + AdReportStore.getOpenAppAdLastShowCount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            // The ad is handed to the SDK only when both an activity and a cached ad are still
            // available at this point.
            WeakReference<Activity> activityReference = this.currentActivity;
            Activity current;
            if (activityReference != null) {
                current = activityReference.get();
            } else {
                current = null;
            }

            if (current != null) {
                AppOpenAd it = this.appOpenAd;
                if (it != null) {
                    WeakReference<Activity> showReference = this.currentActivity;
                    Activity showActivity;
                    if (showReference != null) {
                        showActivity = showReference.get();
                    } else {
                        showActivity = null;
                    }

                    it.show(showActivity, fullScreenCallback);
                }
            }
        } else {
            DTLog.d("AppOpenManager", "Can not show ad.");
            // The same noCacheAds reason is recorded whether an ad was already showing or no fresh
            // ad was cached.
            Map<String, String> reasons = new HashMap<>();
            reasons.put("reason", "noCacheAds");
            AdEventUtil.trackEvent("OpenAppAdCategory", "request_show_fail", AdEventUtil.buildAdTag(5100, "2053"), 0L, reasons);
            if (callback != null) {
                // The caller learns of the failure with a null AdError, so its callback must
                // handle null.
                callback.onAdFailedToShowFullScreenContent(null);
            }

            // Starts a load for the next show. fetchAd returns early if a fresh ad is already
            // cached.
            this.fetchAd();
        }

    }

    /**
     * Compares the elapsed milliseconds with hours × 3,600,000. For 4 hours the limit is
     * 14,400,000 ms, so an ad loaded 3 h 59 min ago passes and one loaded exactly 4 h ago does
     * not.
     */
    public final boolean isLoadedWithinHours(long hours) {
        return (new Date()).getTime() - this.loadTime < hours * (long)3600000;
    }
}
