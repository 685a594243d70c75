/*
 * Builds single-line diagnostic strings of comma-separated KEY=value pairs describing the app
 * build, the device and the current time, optionally followed by an exception's stack trace.
 */
package app.device2;

import android.os.Build;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInfo {

    public static String getDeviceInfo() {
        String info = "APP_VERSION_NAME=" + ActivityUtil.getVersionName();
        info += " ,PHONE_MODEL=" + Build.MODEL;
        info += " ,ANDROID_VERSION=" + Build.VERSION.RELEASE;
        info += " ,BRAND=" + Build.BRAND;
        info += " ,APP_VERSION=" + ActivityUtil.getAppVersion();
        info += " ,BUILD_ID=" + Build.ID;
        // Locale.US keeps the digits ASCII whatever the device language; the time itself is in the
        // device's default time zone.
        info += " ,TIME=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        return info;
    }

    /**
     * The stack trace goes last because it is multi-line and includes any causes, so the fixed
     * fields stay readable on the first line.
     */
    public static String getErrorReport(Exception e) {
        String des = DeviceInfo.getDeviceInfo();
        des += " ,STATCK_TRACE=" + ExceptionUtils.getStackTrace(e);
        return des;
    }
}
