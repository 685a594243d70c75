/*
 * Resolves the back-end base URL from a JVM system property, trims one trailing slash, and keeps
 * the last value read in the public defaultHost.
 */
package app.info;

import android.text.TextUtils;

/**
 * The app server's address. It comes from one setting, the system property "vpn.backend.url"
 * (e.g. http://127.0.0.1:8090, the back-end replacement in stubs/backend), which the start and
 * the tests point at this machine. Without it the placeholder host is used, which does not
 * answer.
 */
public class HttpHosts {

    public static final String SETTING = "vpn.backend.url";

    public static final String PLACEHOLDER_HOST = "https://api.example";

    /**
     * Set once at class load and overwritten by every getHost call, so reading it directly may
     * give a value older than the current setting.
     */
    public static String defaultHost = readSetting();

    public static String readSetting() {
        String host = System.getProperty(SETTING);
        // An empty property counts as unset.
        if (TextUtils.isEmpty(host)) {
            return PLACEHOLDER_HOST;
        }
        // Paths are appended with their leading "/".
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /**
     * The host for request urls. The setting is read again, so a changed setting is followed;
     * the debug flag picks no other host, since both point at the same setting.
     */
    public static String getHost(boolean debug) {
        defaultHost = readSetting();
        return defaultHost;
    }
}
