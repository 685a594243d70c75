/*
 * Reads the MAC address from the Wi-Fi service's connection info; any failure along the way gives
 * "".
 */
package lib.device.util.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.device3.AppContext;

/**
 * The Wi-Fi adapter's MAC address for analytics; "" when there is no Wi-Fi info.
 */
public class WifiInfo2 {

    public static String getMacAddress() {
        try {
            // Uses the application context for the system service rather than the context
            // AppContext returns.
            WifiManager wifiManager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            // Missing connection info, a null address and any exception all end in "" instead of
            // null.
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
        }
        return "";
    }
}
