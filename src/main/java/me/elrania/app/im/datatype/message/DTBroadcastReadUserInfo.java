/*
 * Holds one reader of a broadcast message and converts it to and from a two-key JSON object, using
 * the same keys userId and readTime in both directions.
 */
package me.elrania.app.im.datatype.message;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One reader of a broadcast message and when it read it.
 */
public class DTBroadcastReadUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String userId;
    public long readTime;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("readTime", readTime);
        return json;
    }

    /**
     * Missing keys do not throw: optString and optLong fall back to their defaults, so a partial
     * object still yields an entry, with readTime 0 when that key is absent.
     */
    public static DTBroadcastReadUserInfo fromJson(JSONObject json) {
        DTBroadcastReadUserInfo info = new DTBroadcastReadUserInfo();
        info.userId = json.optString("userId");
        info.readTime = json.optLong("readTime");
        return info;
    }
}
