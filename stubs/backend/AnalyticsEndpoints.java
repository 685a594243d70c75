package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the dt analytics log server (the SDK's collect url, DTConstant.COLLECT_URL), on
 * the back-end replacement: takes the batches {topic, msg, sign} the dt analytics SDK posts to
 * PATH, checks the sign (sha256 of msg, or of its first and last 64 characters when it is longer
 * than 128), keeps the accepted batches and answers {"Result":1}; a body that is no batch or whose
 * sign does not match gets {"Result":0}.
 */
public class AnalyticsEndpoints {

    public static final String PATH = "/report/log/async";

    /** The events array of each accepted batch, in the order they came. */
    public static final List<JSONArray> BATCHES = Collections.synchronizedList(new ArrayList<JSONArray>());

    static void install(BackendServer server) {
        server.route(PATH, AnalyticsEndpoints::collect);
    }

    static String collect(BackendServer.Request request) {
        int result = 0;
        try {
            JSONObject body = new JSONObject(request.body);
            String msg = body.getString("msg");
            if (sign(msg).equals(body.optString("sign"))) {
                BATCHES.add(new JSONObject(msg).getJSONArray("events"));
                result = 1;
            }
        } catch (Exception e) {
            result = 0;
        }
        return "{\"Result\":" + result + "}";
    }

    private static String sign(String msg) throws Exception {
        String signed = msg.length() > 128 ? msg.substring(0, 64) + msg.substring(msg.length() - 64) : msg;
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(signed.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
