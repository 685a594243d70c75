/*
 * Checks that a text parses as a JSON object, and returns an empty config if it does.
 */
package zalvidex.bean.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app-monitor ad part of the ad common config; none of its values is read yet.
 */
public class AppMonitorAdConfig {

    /**
     * Null when the text is no JSON object.
     */
    public static AppMonitorAdConfig newInstance(String json) {
        try {
            // Parsed only to validate the text; the object is then dropped, since no field is read
            // from it.
            new JSONObject(json);
            return new AppMonitorAdConfig();
        } catch (JSONException e) {
            return null;
        }
    }
}
