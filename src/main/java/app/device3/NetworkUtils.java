/*
 * Reports whether an active network exists and is available, using the application context from
 * AppContext.
 */
package app.device3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) AppContext.getAppContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = connectivity.getActiveNetworkInfo();
        // No active network at all yields false.
        return nInfo != null && nInfo.isAvailable();
    }


}
