/*
 * Keeps one IP list string under a fixed preference key by delegating to the application-context
 * methods of UserPrefs. Errors are swallowed and a failed read yields an empty string.
 */
package app.cache;

public class IpCache {

    private static String cacheKeyIps = "cacheKeyIps";

    public static void setCachedIps(String str) {
        try {
            setCachedValue(cacheKeyIps, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCachedIps() {
        try {
            return getCachedValue(cacheKeyIps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if getCachedValue throws, since it already catches its own errors.
        return "";
    }

    public static void setCachedValue(String prefKey, String prefValue) {
        try {
            UserPrefs.setUserPrefFromApp(prefKey, prefValue);
        } catch (Exception e) {
        }
    }

    public static String getCachedValue(String prefKey) {
        try {
            return UserPrefs.getUserPrefFromApp(prefKey);
        } catch (Exception e) {
        }
        return "";
    }
}
