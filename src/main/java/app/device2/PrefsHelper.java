/*
 * Thin static forwarders to the inherited PreferenceUtil calls that pass every argument unchanged,
 * so behavior on missing keys and on value types is PreferenceUtil's.
 */
package app.device2;

import android.content.Context;

/**
 * PreferenceUtil under the short names the test-ad config uses.
 */
public class PrefsHelper extends PreferenceUtil {

    /**
     * Returns whatever getPreference returns, and callers cast it to the type they expect.
     */
    public static Object get(Context context, String sharedPreferencesName, String key, Object defaultObj) {
        return getPreference(context, sharedPreferencesName, key, defaultObj);
    }

    public static void put(Context context, String sharedPreferencesName, String key, Object value) {
        putPreference(context, sharedPreferencesName, key, value);
    }
}
