/*
 * Static guards that return nothing and throw at once on failure. The Context checks raise the
 * library's illegal-argument exception, and the Object checks raise a NullPointerException with
 * the caller's message. check raises a null-configuration exception for a null or empty string,
 * and checkState raises an IllegalStateException off the main thread.
 */
package ad.core.util;

import android.content.Context;

import me.elrania.baseadlibrary.exception.InitialConfigurationIllegalArgumentException;
import me.elrania.baseadlibrary.exception.InitialConfigurationNullException;

/**
 * Preconditions of the ad layer; a missing argument throws the ad library's exceptions.
 */
public class Checks {

    public static void checkNotNull(Context context) {
        if (context == null) {
            throw new InitialConfigurationIllegalArgumentException("context");
        }
    }

    public static void checkNotNullWithMessage(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkNotNull(Object value, String message) {
        checkNotNullWithMessage(value, message);
    }

    public static void requireNonNull(Context context) {
        checkNotNull(context);
    }

    /**
     * Play runs on the main thread, where the ad networks show their screens.
     */
    public static void checkState() {
        // Compares looper identity, so a background thread with its own looper still fails.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            throw new IllegalStateException("ads must be played on the main thread");
        }
    }

    public static void check(String value) {
        // The exception always names userId. An empty string fails like null, while a blank one
        // such as " " passes.
        if (value == null || value.length() == 0) {
            throw new InitialConfigurationNullException("userId");
        }
    }
}
