/*
 * Wraps PreferenceUtil with a fixed file name and the app-wide context, so callers pass only keys.
 * The flag and page helpers store booleans in the same file, with page keys prefixed by
 * "page_shown_".
 */
package app.prefs;

import android.content.Context;

import app.device2.PreferenceUtil;
import app.device3.AppContext;

/**
 * The app's general key/value settings, kept in the "app_prefs" SharedPreferences file.
 * Missing keys read as "", 0 and false.
 */
public class AppPrefs {

    public static final String PREFS_NAME = "app_prefs";

    /**
     * For example, page "main" is stored under "page_shown_main".
     */
    private static final String PAGE_SHOWN_PREFIX = "page_shown_";

    public static String getString(String key) {
        return (String) PreferenceUtil.getPreference(AppContext.getContext(), PREFS_NAME, key, "");
    }

    public static void putString(String key, String value) {
        PreferenceUtil.putPreference(AppContext.getContext(), PREFS_NAME, key, value);
    }

    public static int getInt(String key) {
        // Unboxes whatever getPreference returns as an Integer: a non-Integer result throws
        // ClassCastException, and null throws NullPointerException.
        return (Integer) PreferenceUtil.getPreference(AppContext.getContext(), PREFS_NAME, key, 0);
    }

    public static void putInt(String key, int value) {
        PreferenceUtil.putPreference(AppContext.getContext(), PREFS_NAME, key, value);
    }

    public static boolean getBoolean(String key) {
        return (Boolean) PreferenceUtil.getPreference(AppContext.getContext(), PREFS_NAME, key, false);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceUtil.putPreference(AppContext.getContext(), PREFS_NAME, key, value);
    }

    /**
     * One-time flags, e.g. the first successful connect that is reported only once.
     */
    public static boolean hasFlag(String key) {
        // Same storage as getBoolean, so a flag and a boolean key with the same name are one
        // entry.
        return getBoolean(key);
    }

    public static void setFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    public static boolean isPageShown(String pageName) {
        return getBoolean(PAGE_SHOWN_PREFIX + pageName);
    }

    public static void setPageShown(String pageName, boolean shown) {
        putBoolean(PAGE_SHOWN_PREFIX + pageName, shown);
    }

    /**
     * Removes every key of "app_prefs".
     */
    public static void clear(Context context) {
        // Takes its own context, unlike the other methods. apply updates memory at once and writes
        // to disk in the background, so later reads already see an empty file.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
