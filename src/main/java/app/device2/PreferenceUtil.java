/*
 * Reads and writes single values in a named SharedPreferences file opened with mode 0; the runtime
 * class of the default or value picks the typed getter or putter.
 */
package app.device2;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    /**
     * The default picks the getter, and a null default or any other class returns null without a
     * read. If the stored value differs in type from the default, SharedPreferences throws
     * ClassCastException.
     */
    public static Object getPreference(Context context, String sharedPreferencesName, String key, Object defaultObj) {
        SharedPreferences sp = context.getSharedPreferences(sharedPreferencesName, 0);
        if (defaultObj instanceof String) {
            return sp.getString(key, (String) defaultObj);
        }
        if (defaultObj instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObj);
        }
        if (defaultObj instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObj);
        }
        if (defaultObj instanceof Float) {
            return sp.getFloat(key, (Float) defaultObj);
        }
        if (defaultObj instanceof Long) {
            return sp.getLong(key, (Long) defaultObj);
        }
        return null;
    }

    /**
     * A null value is ignored and any stored entry stays. Other classes are stored as toString()
     * text, so reading them needs a String default. apply() updates memory at once and writes to
     * disk in the background.
     */
    public static void putPreference(Context context, String sharedPreferencesName, String key, Object value) {
        if (value != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(sharedPreferencesName, 0).edit();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, value.toString());
            }
            editor.apply();
        }
    }
}
