/*
 * Stores the most recently attached activity, and each attach replaces the previous one. The field
 * starts as an empty weak reference rather than null.
 */
package util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the activity the ad strategies currently run in, without keeping it alive.
 */
public class AppTool {
    private static WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static void attachActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
