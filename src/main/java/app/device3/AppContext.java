/*
 * Holds process-wide static access to the Application, a lazily created two-thread scheduled
 * executor for background work, and a lazily created main-looper Handler for UI-thread posts. The
 * Application is either set through setApplication or, on the first getApplication call, fetched
 * by reflection from ActivityThread under applicationLock. Context, string and screen-lock lookups
 * all go through getAppContext. Foreground state and the top activity come from ActivityTracker,
 * and reward notices go out as an EventBus event. Most public methods are aliases that delegate to
 * one of these few paths.
 */
package app.device3;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.event.RefreshEvent2;
import app.session.ActivityTracker;
import de.greenrobot.event.EventBus;
import zalvidex.base.DTActivity;

/**
 * <p> 应用程序上下文对象。</p>
 */
public class AppContext {

    /**
     * Only read and written through isEnabled and setEnabled; nothing else in this class consults
     * it.
     */
    public static boolean enabled = true;
    public static Application application;
    /**
     * Null until the first execute or executeDelayed call creates it.
     */
    public static ScheduledExecutorService mExecutor;
    public static Handler mainHandler;

    /**
     * Guards the lazy creation of both application and mainHandler.
     */
    public static final Object applicationLock = new Object();

    public static void execute(Runnable r) {
        // The pool has two threads, so at most two scheduled tasks run at the same time and
        // further ones wait.
        if(mExecutor == null) {
            mExecutor = Executors.newScheduledThreadPool(2);
        }

        // A zero delay runs the task as soon as a pool thread is free.
        mExecutor.schedule(r, 0, TimeUnit.MILLISECONDS);
    }

    public static void executeDelayed(Runnable r, long delay) {
        if(mExecutor == null) {
            mExecutor = Executors.newScheduledThreadPool(2);
        }

        // The delay is in milliseconds, so 3000 runs the task about three seconds later, off the
        // main thread.
        mExecutor.schedule(r, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 获取该应用程序的全局对象
     */
    public static Context getAppContext(){
        // Returns null when the Application cannot be obtained, so every caller of getAppContext
        // sees that null.
        Application app = getApplication();
        return app != null ? app.getApplicationContext() : null;
    }

    /**
     * 获取当前APP实例
     */
    public static Application getApplication(){
        // The unlocked test skips locking once the value is set, and the second test inside the
        // lock stops two threads from both running the reflection.
        if (application == null) {
            synchronized (applicationLock) {
                if (application == null) {
                    try {
                        // 通过反射 ActivityThread 获取当前 Application
                        application = (Application) Reflector.forName("android.app.ActivityThread")
                                .callMethod("currentActivityThread")
                                .callMethod("getApplication").invoke();
                    } catch (Exception e) {
                        // On failure application stays null, so the next call tries the reflection
                        // again.
                        e.printStackTrace();
                    }
                }
            }
        }
        return application;
    }

    /**
     * @return 当前前台Activity
     */
    public static Activity getCurrentActivity(){
        return ActivityTracker.getInstance().getCurrentActivity();
    }

    public static DTActivity getCurrentDTActivity() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Returns null both when no activity is tracked and when the current one is not a
        // DTActivity.
        return activity != null && activity instanceof DTActivity ? (DTActivity)activity : null;
    }

    public static String getString2(int ridString) {
        Context context = getAppContext();
        return context.getResources().getString(ridString);
    }

    public static String getFormattedString(int ridString, Object... formatArgs) {
        Context context = getAppContext();
        // formatArgs are substituted into the resource text in the manner of String.format.
        return context.getResources().getString(ridString, formatArgs);
    }

    public static Handler getMainHandler() {
        // Uses the same lock as getApplication, and binds the Handler to the main Looper so posted
        // tasks run on the UI thread whichever thread posts them.
        synchronized (applicationLock) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        return mainHandler;
    }


    public static boolean isAvailable() {
        // Returns true whatever the state.
        return true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void postOnMainThread(Runnable r) {
        // post queues the task behind pending main-thread messages even when called from the main
        // thread, so it never runs synchronously.
        getMainHandler().post(r);
    }

    public static void postOnMainThreadDelayed(Runnable r, long delay) {
        getMainHandler().postDelayed(r, delay);
    }

    public static void setEnabled(boolean enabled) {
        AppContext.enabled = enabled;
    }

    public static void setApplication(Application application) {
        AppContext.application = application;
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static Context get() {
        return getAppContext();
    }

    public static String getString(int ridString) {
        return getString2(ridString);
    }

    public static String formatString(int ridString, Object... formatArgs) {
        return getFormattedString(ridString, formatArgs);
    }

    public static DTActivity getTopActivity() {
        return getCurrentDTActivity();
    }

    /**
     * True while no activity of the app is started (ActivityTracker).
     */
    public static boolean isInBackground() {
        return ActivityTracker.getInstance().isBackground();
    }

    public static boolean isBackground() {
        return isInBackground();
    }

    public static boolean isAppBackground() {
        return isInBackground();
    }

    public static boolean isAppInBackground() {
        return isInBackground();
    }

    public static boolean isAppInForeground() {
        return !isInBackground();
    }

    public static boolean isScreenLocked() {
        Context context = getAppContext();
        // With no context the screen is reported as unlocked rather than throwing.
        if (context == null) {
            return false;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service is also treated as unlocked.
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    public static void runOnMainThread(Runnable r) {
        postOnMainThread(r);
    }

    public static void runOnUiThread(Runnable r) {
        postOnMainThread(r);
    }

    public static void postDelayed(Runnable r, long delay) {
        postOnMainThreadDelayed(r, delay);
    }

    public static void runAsync(Runnable r) {
        execute(r);
    }

    public static void runInBackground(Runnable r) {
        execute(r);
    }

    /** Off the main thread after delay ms (MainPresenter's checks and token fetch). */
    public static void runInBackground(Runnable r, long delay) {
        // The delay is in milliseconds, and the task runs on the executor pool, not the main
        // thread.
        executeDelayed(r, delay);
    }

    public static void runDelayed(Runnable r, long delay) {
        executeDelayed(r, delay);
    }

    /**
     * An ad reward came back from the server: the main screen refreshes (plan and time left).
     */
    public static void notifyRewardReceived() {
        // Subscribers registered for RefreshEvent2 on the default bus perform the refresh.
        EventBus.getDefault().post(new RefreshEvent2(true));
    }
}
