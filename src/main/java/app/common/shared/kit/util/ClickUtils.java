/*
 * Debounces taps with one timestamp shared by every caller, so a tap on any button blocks taps on
 * all of them for 500 ms.
 */
package app.common.shared.kit.util;

import android.os.SystemClock;

/**
 * Drops the second of two taps that come within 500 ms (double taps on buttons and list rows).
 */
public class ClickUtils {

    private static final long MIN_INTERVAL_MS = 500;

    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A dropped tap does not move lastClickTime: taps at 1000, 1300 and 1600 ms give false,
        // true, false, since 1600 is 600 ms after 1000.
        boolean fast = now - lastClickTime < MIN_INTERVAL_MS;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
