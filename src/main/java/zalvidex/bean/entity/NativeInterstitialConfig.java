/*
 * Reads one integer, the countdown, from a JSON object text.
 */
package zalvidex.bean.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The native interstitial's countdown in seconds ("waitTime").
 */
public class NativeInterstitialConfig {
    private int waitTime;

    public NativeInterstitialConfig() {
    }

    public NativeInterstitialConfig(String json) {
        try {
            // optInt gives 0 for a missing key, and a parse error also leaves 0.
            waitTime = new JSONObject(json).optInt("waitTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getWaitTime() {
        return waitTime;
    }
}
