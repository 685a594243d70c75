package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app server's side of the native client's rest calls, which the library carries to the
 * server: the libelrania stand-in posts each call to /restcall as {type, userId, token, version,
 * request} and hands the answer back through the library's callback. Answered here: the common
 * rest api getGwebInfoBus (type 2304: the ad black list of AdEndpoints, the update UpgradeEndpoints
 * offers against the client's version, the config version codes), the push token upload (770) and
 * the device's app version (783), both kept per user. A call without a login is refused.
 */
public class NativeRestEndpoints {
    static final int ERR_NOT_LOGGED_IN = 60001;
    static final int ERR_BAD_REQUEST = 400;

    /** The push token and the app version each user sent last. */
    public static final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    public static final Map<String, String> appVersions = new ConcurrentHashMap<>();

    static void install(BackendServer server) {
        server.route("/restcall", NativeRestEndpoints::restCall);
    }

    static Object restCall(BackendServer.Request r) {
        JsonObject call = JsonParser.parseString(r.body).getAsJsonObject();
        JsonElement body = call.get("request");
        JsonObject request = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String userId = text(call, "userId");
        if (userId.isEmpty() || "0".equals(userId) || text(call, "token").isEmpty()) {
            return BackendServer.error(ERR_NOT_LOGGED_IN, "not logged in");
        }
        switch (call.get("type").getAsInt()) {
            case 770:
                if (text(request, "pushToken").isEmpty()) {
                    return BackendServer.error(ERR_BAD_REQUEST, "push token missing");
                }
                pushTokens.put(userId, text(request, "pushToken"));
                return ok();
            case 783:
                if (text(call, "version").isEmpty()) {
                    return BackendServer.error(ERR_BAD_REQUEST, "app version missing");
                }
                appVersions.put(userId, text(call, "version"));
                return ok();
            case 2304:
                if (!"getGwebInfoBus".equals(text(request, "apiName"))) {
                    return BackendServer.error(ERR_BAD_REQUEST, "unknown api " + text(request, "apiName"));
                }
                return gwebInfo(JsonParser.parseString(text(request, "apiParams")).getAsJsonObject());
            default:
                return BackendServer.error(ERR_BAD_REQUEST, "unknown type " + call.get("type"));
        }
    }

    /** DTGetGwebInfoBusResponse for the client's app and version. */
    static Map<String, Object> gwebInfo(JsonObject params) {
        if (text(params, "appId").isEmpty()) {
            return BackendServer.error(ERR_BAD_REQUEST, "appId missing");
        }
        String offered = UpgradeEndpoints.offeredVersion;
        Map<String, Object> upgrade = ok();
        upgrade.put("result", offered != null && !offered.equals(text(params, "clientVersion")) ? 1 : 0);
        upgrade.put("reason", offered == null ? "" : offered);
        Map<String, Object> versionCodes = ok();
        versionCodes.put("commandCookie", AdEndpoints.version);
        Map<String, Object> answer = ok();
        answer.put("blackAdTypes", AdEndpoints.blackAdTypes);
        answer.put("getAppUpgradeInfoResponse", upgrade);
        answer.put("getConfigVersionCodeListResponse", versionCodes);
        return answer;
    }

    /** A success in the native client's answer shape (result, errCode, reason). */
    static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 1);
        answer.put("errCode", 0);
        answer.put("reason", "");
        return answer;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
