/*
 * Keeps weak references to activities in push order, guarded by the instance lock, so the list
 * never holds a destroyed activity in memory. remove and peek both walk from newest to oldest.
 */
package app.util2;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's living activities in creation order, filled by app.session.ActivityTracker.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void push(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void remove(Activity activity) {
        // Walks backwards so that removing at i does not shift entries still to be visited;
        // cleared references and every copy of the given activity are all removed.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
    }

    /**
     * The activity created last that is still alive and not finishing, or null.
     */
    public synchronized Activity peek() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            // Cleared or finishing entries are skipped but kept; only remove takes cleared ones
            // out.
            if (a != null && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }
}
