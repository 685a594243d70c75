/*
 * Reports only success or failure; the fetched IPs are not passed here.
 */
package app.net.callback;

/**
 * Result of an IP-list fetch (ConnectInfo.getIpAsync / requestGetIp).
 */
public interface ResultIpsCallback {
    void resultIps(boolean succeeded);
}
