/*
 * Parses the native ad rules that apply while connected from one JSON text into three maps keyed
 * by ad type. parseConfig is the only way to fill the maps, since the class has only the implicit
 * constructor and no setters.
 */
package zalvidex.Ad.ad.config;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Per native-ad type (as a string key), whether it may be requested, shown and clicked while the
 * VPN is connected (1 yes, 0 no).
 */
public class NativeVpnConfig {
    private Map<String, Integer> request;
    private Map<String, Integer> show;
    private Map<String, Integer> click;

    /**
     * Null when the text is no JSON object; a missing section stays null.
     */
    public static NativeVpnConfig parseConfig(String json) {
        try {
            JSONObject object = new JSONObject(json);
            NativeVpnConfig config = new NativeVpnConfig();
            // Each section is converted independently, so {"show":{"3":0}} yields show {3=0} with
            // request and click left null.
            config.request = toMap(object.optJSONObject("request"));
            config.show = toMap(object.optJSONObject("show"));
            config.click = toMap(object.optJSONObject("click"));
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Every value goes through optInt, so a non-numeric value such as "yes" is stored as 0 rather
     * than failing the parse. The insertion order of the keys is not kept.
     */
    private static Map<String, Integer> toMap(JSONObject object) {
        if (object == null) {
            return null;
        }
        Map<String, Integer> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.optInt(key));
        }
        return map;
    }

    public Map<String, Integer> getRequest() {
        return request;
    }

    public Map<String, Integer> getShow() {
        return show;
    }

    public Map<String, Integer> getClick() {
        return click;
    }

    @Override
    public String toString() {
        return "NativeVpnConfig{request=" + request + ", show=" + show + ", click=" + click + "}";
    }
}
