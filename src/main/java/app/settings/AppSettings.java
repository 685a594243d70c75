/*
 * Keeps boolean debug switches in a private preferences file, opened through the application
 * context on each call so that no activity is needed. Writers all go through set, and readers
 * return false for a key never written. The two ad keys have readers only; no setter here changes
 * them.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.device3.AppContext;

/**
 * Debug switches kept in the "app_settings" SharedPreferences file; all are off unless set (the
 * diagnose page sets log, China and Google).
 */
public class AppSettings {

    public static final String PREFS_NAME = "app_settings";

    public static final String KEY_LOG = "log_enabled";
    public static final String KEY_CHINA = "china_enabled";
    public static final String KEY_GOOGLE = "google_enabled";
    public static final String KEY_AD_FORCE_SWITCH = "ad_force_switch_on";
    public static final String KEY_AD_SWITCH = "ad_switch_on";

    /**
     * Android returns the same cached SharedPreferences object for the same file name within a
     * process, so calling this on every read does not reload the file.
     */
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void set(String key, boolean on) {
        // apply updates memory at once and saves to disk in the background, so a read right after
        // a set already sees the new value.
        prefs().edit().putBoolean(key, on).apply();
    }

    public static void setLogEnabled(boolean on) {
        set(KEY_LOG, on);
    }

    public static void setChinaEnabled(boolean on) {
        set(KEY_CHINA, on);
    }

    public static void setGoogleEnabled(boolean on) {
        set(KEY_GOOGLE, on);
    }

    /** Writes the log even in a release build. */
    public static boolean isLogEnabled() {
        return prefs().getBoolean(KEY_LOG, false);
    }

    /** Treats the user as a user in China. */
    public static boolean isChinaEnabled() {
        return prefs().getBoolean(KEY_CHINA, false);
    }

    /** Turns the ad switch off (as for a store review). */
    public static boolean isGoogleEnabled() {
        return prefs().getBoolean(KEY_GOOGLE, false);
    }

    public static boolean isAdForceSwitchOn() {
        return prefs().getBoolean(KEY_AD_FORCE_SWITCH, false);
    }

    public static boolean isAdSwitchOn() {
        return prefs().getBoolean(KEY_AD_SWITCH, false);
    }
}
