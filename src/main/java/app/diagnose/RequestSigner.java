/*
 * Turns a parameter map into a fixed-order query string. addCommonParams copies the map into a
 * TreeMap and adds a timestamp, toQuery joins the entries in key order, and buildRequestQuery may
 * append a signature over that same map. The caller's map is never modified.
 */
package app.diagnose;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the query of the VPN back-end requests (HttpUtils): the parameters plus the common ones,
 * sorted by name and URL-encoded. For app type 66 a "ksign" digest of that query is appended,
 * computed over the map it signs and never part of it.
 */
public class RequestSigner {
    /** the plain key=value query of the report and IP requests */
    public static final int TYPE_LEGACY = 0;

    public static Map<String, String> addCommonParams(Map<String, String> params) {
        Map<String, String> map = new TreeMap<>(params);
        // A timestamp already in params is kept; otherwise the current epoch milliseconds are
        // added.
        if (!map.containsKey("timestamp")) {
            map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        }
        return map;
    }

    /**
     * type is not read here; only appType changes the output.
     */
    public static String buildRequestQuery(Map<String, String> params, int type, int appType) {
        Map<String, String> map = addCommonParams(params);
        String query = toQuery(map);
        if (appType == 66) {
            // The sign comes from the same map that produced the query, so both use the same
            // timestamp, and the ksign pair itself is not in the signed text.
            query += "&ksign=" + computeUrlSign(map);
        }
        return query;
    }

    /** MD5 hex of the sorted key=value query */
    public static String computeUrlSign(Map<String, String> params) {
        try {
            // Re-sorting makes the digest independent of the caller's map order, so any map
            // holding the same pairs gives the same sign.
            byte[] digest = MessageDigest.getInstance("MD5").digest(toQuery(new TreeMap<>(params)).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits per byte, so 16 bytes give 32 characters. A negative
                // byte prints by its unsigned value, for example -1 as "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure yields an empty sign rather than an exception.
            return "";
        }
    }

    private static String toQuery(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }
}
