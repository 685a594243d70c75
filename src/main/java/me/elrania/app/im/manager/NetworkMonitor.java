package me.elrania.app.im.manager;

import app.device3.AppContext;
import app.device3.NetworkUtils;

/**
 * The device's network as the app's managers see it: available or not, Wi-Fi or mobile, and the
 * network type code handed to the native client (0 none, 16 Wi-Fi, 33 2G, 34 EDGE, 35 GPRS,
 * 37 3G, 38 4G, 39 5G, 41 mobile of unknown kind). Reads the system on every call, through
 * app.device3.NetworkUtils and me.elrania.app.vpn.utils.NetworkUtils.
 */
public class NetworkMonitor {

    public enum NetworkStatus {
        NotReachable,
        ReachableViaWifi,
        ReachableViaWWAN,
    }

    private static final NetworkMonitor instance = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public boolean isNetworkAvailable() {
        try {
            return NetworkUtils.isNetworkAvailable();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Connected through Wi-Fi or a mobile network.
     */
    public boolean isNetworkReachable() {
        return getNetworkStatus() != NetworkStatus.NotReachable;
    }

    public NetworkStatus getNetworkStatus() {
        me.elrania.app.vpn.utils.NetworkUtils.NetworkStatus status =
                me.elrania.app.vpn.utils.NetworkUtils.getNetworkStatus(AppContext.getContext());
        return NetworkStatus.valueOf(status.name());
    }

    public int getNetworkType() {
        return me.elrania.app.vpn.utils.NetworkUtils.getNetworkType(AppContext.getContext());
    }
}
