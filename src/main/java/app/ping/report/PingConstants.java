/*
 * Names of the pingConfig preferences file and of the four keys PingConfig loads and saves in it.
 */
package app.ping.report;

public class PingConstants {
    public static final String PING_CONFIG_SHARED_PREFERENCE_NAME = "pingConfig";

    public static final String PREF_SVR_CACHE_KEY = "prefSvrCacheKey";
    public static final String PREF_SERVER_VERSION = "svVer";
    public static final String PREF_DOMAIN_VERSION = "domainVer";
    public static final String KEY_ID = "keyId";
}
