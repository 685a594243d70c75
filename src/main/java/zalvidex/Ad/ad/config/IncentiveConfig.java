/*
 * Holds an ad reward setting built either from explicit values or from JSON text. Only the reward
 * has a getter; the other values appear only in toString.
 */
package zalvidex.Ad.ad.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reward for a native ad ("incentiveConfig" of the common ad config): whether it is on, the
 * reward and the daily limit.
 */
public class IncentiveConfig {
    private int enable;
    private int reward;
    private int limit;

    public IncentiveConfig(int enable, int reward, int limit) {
        this.enable = enable;
        this.reward = reward;
        this.limit = limit;
    }

    /**
     * Keys that are absent or a text that is no JSON object leave the value at 0.
     */
    public IncentiveConfig(String json) {
        try {
            JSONObject object = new JSONObject(json);
            enable = object.optInt("enable");
            reward = object.optInt("reward");
            limit = object.optInt("limit");
        } catch (JSONException e) {
            // not a JSON object: nothing configured
        }
    }

    public int getReward() {
        return reward;
    }

    @Override
    public String toString() {
        return "IncentiveConfig{enable=" + enable + ", reward=" + reward + ", limit=" + limit + "}";
    }
}
