/*
 * Thin static forwards: the version name comes from ActivityUtil, and both log methods end in the
 * same DTLog.i call, so either writes an info line under the caller's tag.
 */
package app.util2;

import android.content.Context;

import app.device2.ActivityUtil;
import me.elrania.app.im.log.DTLog;

/**
 * App version for request headers and the tagged log lines of the dialogs.
 */
public class AppInfoUtils {

    public static String getAppVersion(Context context) {
        return ActivityUtil.getVersionName(context);
    }

    public static void log(String tag, String msg) {
        DTLog.i(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        log(tag, msg);
    }
}
