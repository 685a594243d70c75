/*
 * Reads the connect ad's gate from a JSON object text. A missing key gives 0, so a key left out of
 * the config keeps the gate off.
 */
package zalvidex.bean.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gate of the connect native ad: on or off, how many shows a day and the minutes between two.
 * Without a config it is off.
 */
public class ConnectNativeAdConfig {
    public int enable;
    public int showTimesLimit;
    public int adDurationLimit;

    public ConnectNativeAdConfig() {
    }

    public ConnectNativeAdConfig(String json) {
        try {
            JSONObject object = new JSONObject(json);
            enable = object.optInt("enable");
            showTimesLimit = object.optInt("showTimesLimit");
            adDurationLimit = object.optInt("adDurationLimit");
        } catch (JSONException e) {
            // A parse error is printed and not thrown, so the caller gets an object with all
            // fields at 0.
            e.printStackTrace();
        }
    }
}
