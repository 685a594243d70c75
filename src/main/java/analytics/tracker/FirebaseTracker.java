/*
 * Wraps Firebase Analytics, turning category and string maps into a Bundle and logging it under
 * the category as the event name. Both log methods drop empty categories and write a debug line
 * through bundleToString.
 */
package analytics.tracker;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.device3.AppContext;

import java.util.Iterator;
import java.util.Map;

import me.elrania.app.im.log.DTLog;

public class FirebaseTracker {

    public FirebaseAnalytics analytics;

    public FirebaseTracker() {
        // Bound to the application context, so the tracker does not hold an Activity.
        analytics = FirebaseAnalytics.getInstance(AppContext.getAppContext());
    }

    public void logEvent(String category, String action, String label, long value, Map<String, String> parameters) {

        if (TextUtils.isEmpty(category)) {
            return;
        }

        Bundle params = new Bundle();
        if (!TextUtils.isEmpty(action)) {
            params.putString("action", action);
        }
        if (!TextUtils.isEmpty(label)) {
            params.putString("label", label);
        }
        // Value is always included, so an event sent with no value reports 0.
        params.putLong("value", value);

        // Custom entries are added last and so overwrite "action", "label" or "value" if the map
        // uses those keys.
        if (parameters != null && parameters.size() > 0) {
            Iterator it = parameters.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
                params.putString(entry.getKey(), entry.getValue());
            }
        }

        if (analytics != null) {
            analytics.logEvent(category, params);
            DTLog.d("FirebaseTracker","eventName=" + category + bundleToString(params));
        }
    }

    /**
     * Unlike logEvent, no fixed fields are added; the bundle holds exactly the given pairs.
     */
    public void logEventParams(String category, Map<String, String> parameters) {

        if (TextUtils.isEmpty(category)) {
            return;
        }

        Bundle params = new Bundle();
        if (parameters != null && parameters.size() > 0) {
            Iterator it = parameters.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
                params.putString(entry.getKey(), entry.getValue());
            }
        }

        if (analytics != null) {
            analytics.logEvent(category, params);
            DTLog.d("FirebaseTracker","eventName=" + category + bundleToString(params));
        }
    }

    /**
     * Example: a bundle with action "open" and value 3 gives "Bundle{ action => open; value => 3;
     * }Bundle", in the order keySet returns.
     */
    public String bundleToString(Bundle bundle)
    {
        if (bundle == null)
            return "";

        String result = "Bundle{";
        for (String key : bundle.keySet()) {
            result += " " + key + " => " + bundle.get(key) + ";";
        }
        result += " }Bundle";
        return result;
    }
}
