/*
 * Maps the active network from ConnectivityManager to a short label and returns on the first case
 * that matches.
 */
package app.device2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The data network in words for the feedback mail: "WIFI", "MOBILE(<subtype>)" or "NONE".
 */
public class NetworkUtil {

    public static String getDataNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no network, so the result is "NONE" rather
        // than an exception.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE(" + info.getSubtypeName() + ")";
        }
        // Any other connected type, such as ethernet, falls back to the platform's type name as
        // given.
        return info.getTypeName();
    }
}
