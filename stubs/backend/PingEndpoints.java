package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the navigation/ping server of app.ping.report (PingManager2, ReportManager): the
 * navigation url "/css" answers the server-list (1), report (2) and navigation-list (3) calls,
 * "/ipcc" the client-IP query. PingCodec.buildPingParams hides which call it is in r:
 * r = t - code * 1000 + kind * 15 days, code being the last six digits of c.
 * The edge servers handed out are those in {@link #edges} (empty: error 1500, no server for
 * this IP); the reports received are kept in {@link #reports}.
 */
public class PingEndpoints {

    static final long KIND_STEP = 15L * 24 * 3600 * 1000;
    static final int LIST_VERSION = 1;
    static final String KEY_ID = "10002001";

    /** Edge servers of the server list: each {ip, port}. */
    public static final List<String[]> edges = new CopyOnWriteArrayList<>();
    /** Country the client IP is placed in; the new ping serves "AE" only. */
    public static volatile String country = "AE";
    /** The params of every report received, oldest first. */
    public static final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    static void install(BackendServer server) {
        server.route("/css", PingEndpoints::navigation);
        server.route("/ipcc", PingEndpoints::queryIp);
    }

    static long kind(BackendServer.Request r) {
        String c = r.param("c");
        long code = Long.parseLong(c.length() >= 6 ? c.substring(c.length() - 6) : "123456");
        return (Long.parseLong(r.param("r")) - Long.parseLong(r.param("t")) + code * 1000) / KIND_STEP;
    }

    static Map<String, Object> answer(BackendServer.Request r) {
        Map<String, Object> a = new HashMap<>();
        a.put("Result", "1");
        a.put("clientIp", r.remoteAddress);
        a.put("ipCountryCode", country);
        a.put("keyId", KEY_ID);
        a.put("serverTime", System.currentTimeMillis());
        a.put("serverVersion", LIST_VERSION);
        a.put("domainVersion", LIST_VERSION);
        return a;
    }

    static Object queryIp(BackendServer.Request r) {
        return answer(r);
    }

    static Object navigation(BackendServer.Request r) {
        Map<String, Object> a = answer(r);
        long kind = kind(r);
        if (kind == 1) {
            List<Map<String, Object>> list = new ArrayList<>();
            long expire = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
            for (String[] edge : edges) {
                Map<String, Object> server = new HashMap<>();
                server.put("ip", edge[0]);
                server.put("port", edge[1]);
                server.put("pw", list.size() + 1);
                server.put("expireTime", expire);
                list.add(server);
            }
            if (list.isEmpty()) {
                a.put("Result", "0");
                a.put("errorCode", "1500");
                a.put("returnMsg", "no server for this ip");
            }
            a.put("enabledList", list);
        } else if (kind == 2) {
            reports.add(new HashMap<>(r.params));
        } else if (kind == 3) {
            Map<String, Object> nav = new HashMap<>();
            String host = r.base.substring(r.base.indexOf("://") + 3);
            nav.put("protocolName", "http");
            nav.put("domain", host);
            nav.put("port", host.substring(host.indexOf(':') + 1));
            nav.put("actionPath", "/css");
            nav.put("pw", 1);
            List<Object> navList = new ArrayList<>();
            navList.add(nav);
            a.put("navList", navList);
        } else {
            a.put("Result", "0");
            a.put("errorCode", "400");
            a.put("returnMsg", "unknown call " + kind);
        }
        return a;
    }
}
