/*
 * Wraps string reads and writes on a private preferences file kept apart from the app's other
 * files. Access goes through one instance created when the class loads, and callers pick both the
 * key and the default returned for an absent key.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.device3.AppContext;

/**
 * Values that outlive a reset of the user's data (client ip, install id), in their own
 * "permanent_prefs" SharedPreferences file.
 */
public class PermanentPrefs {

    private static final PermanentPrefs instance = new PermanentPrefs();

    public static PermanentPrefs getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("permanent_prefs", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
