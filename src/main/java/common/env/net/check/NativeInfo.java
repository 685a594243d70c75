/*
 * Joins three Build values with semicolons, reading them fresh on each call.
 */
package common.env.net.check;

import android.os.Build;

/**
 * The device line the native client asks for (SystemContext.getNativeInfo): the system version,
 * SDK level and model, e.g. "Android 15;35;Pixel".
 */
public class NativeInfo {

    public static String get() {
        return "Android " + Build.VERSION.RELEASE + ";" + Build.VERSION.SDK_INT + ";" + Build.MODEL;
    }
}
