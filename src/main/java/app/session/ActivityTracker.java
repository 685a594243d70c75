/*
 * Keeps one tracker that follows every activity's lifecycle. Creation pushes the activity onto
 * ActivityStack and destruction removes it; creation and resume mark it current; start and stop
 * move the counter that isBackground reads. Every getInstance call checks the Application again,
 * so the tracker follows whichever Application AppContext gives at that moment.
 */
package app.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import app.device3.AppContext;
import app.util2.ActivityStack;

/**
 * Follows the activity lifecycle of the app: the activity in front, how many are started (none
 * started = the app is in the background) and the stack of living activities (ActivityStack).
 * getInstance registers it on the Application that AppContext holds (once per Application).
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built tracker to
     * other threads.
     */
    private static volatile ActivityTracker instance;

    /**
     * The activity is held weakly so the tracker does not keep a finished activity in memory;
     * get() may return null once it has been collected.
     */
    private WeakReference<Activity> currentActivity;
    private int startedCount;
    private Application registeredOn;

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        // The Application AppContext holds (a new one per Robolectric test) is the one followed.
        instance.register(AppContext.getApplication());
        return instance;
    }

    /**
     * Registers once per Application; a second call with the same Application does nothing.
     */
    public synchronized void register(Application application) {
        if (application == null || application == registeredOn) {
            return;
        }
        if (registeredOn != null) {
            registeredOn.unregisterActivityLifecycleCallbacks(this);
        }
        registeredOn = application;
        // The counter and the current activity belonged to the old Application, so they are reset.
        // Activities started before this call are not counted.
        startedCount = 0;
        currentActivity = null;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The activity last resumed, or null once it is destroyed.
     */
    public Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    public boolean isBackground() {
        return startedCount <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.getInstance().push(activity);
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count at zero or above when an activity started before register
        // stops, since its start was never counted.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().remove(activity);
        // Clears only when the front activity is the one destroyed; destroying an activity behind
        // it leaves the current one in place.
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
    }
}
