/*
 * Plain data holder with public mutable fields and no logic; each field stays null or 0 until a
 * caller sets it, and nothing here checks the values.
 */
package app.tracking2;

/**
 * One install-campaign report for the server: the campaign content (appKey), how often to retry,
 * the channel it came from, and after activation the version code (timeout) and user id (appUrl)
 * as AppInfo fills them.
 */
public class AppsFlyerConfig {
    public String appKey;
    public int retryCount;
    public String channelName;
    public int timeout;
    public String appUrl;
}
