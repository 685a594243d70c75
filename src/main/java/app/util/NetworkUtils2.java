/*
 * Detects an active VPN, preferring the ConnectivityManager VPN entry on Lollipop and later and
 * otherwise scanning the device's network interfaces for a tunnel or point-to-point link.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

public class NetworkUtils2 {
    // Reports whether a VPN connection is active; falls back to scanning network interfaces.
    public static boolean isConnected(Context context) {
        // Below Lollipop, with a null context, or when the service is missing, control skips
        // straight to the interface scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null) {
            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMan != null) {
                // A throwing lookup or a null VPN entry hands the decision to the interface scan.
                try {
                    if (conMan.getNetworkInfo(ConnectivityManager.TYPE_VPN) != null) {
                        return conMan.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnectedOrConnecting();
                    }
                } catch (Exception e) {
                    return isVpnConnected();
                }
            }
        }
        return isVpnConnected();
    }

    public static boolean isVpnConnected() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return false;
            }
            for (NetworkInterface netint : Collections.list(networkInterfaces)) {
                // An interface counts only when it is up, has at least one address and is named
                // tun0 or ppp0; any error during the scan yields false.
                if (netint.isUp() && netint.getInterfaceAddresses().size() != 0) {
                    if ("tun0".equals(netint.getName()) || "ppp0".equals(netint.getName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
