/*
 * Answers network questions by delegating to two NetworkUtils classes on every call, caching
 * nothing except the context the reachability callback was registered with. getInstance registers
 * that callback lazily, so event posting starts with the first getInstance call made after the
 * application context exists.
 */
package me.elrania.app.im.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import de.greenrobot.event.EventBus;

import app.device3.AppContext;
import app.device3.NetworkUtils;
import app.model.NetworkReachableEvent;
import me.elrania.app.im.log.DTLog;

/**
 * The device's network as the app's managers see it: available or not, Wi-Fi or mobile, and the
 * network type code handed to the native client (0 none, 16 Wi-Fi, 33 2G, 34 EDGE, 35 GPRS,
 * 37 3G, 38 4G, 39 5G, 41 mobile of unknown kind). Reads the system on every call, through
 * app.device3.NetworkUtils and me.elrania.app.vpn.utils.NetworkUtils, and posts
 * NetworkReachableEvent when a network comes up.
 */
public class NetworkMonitor {

    public enum NetworkStatus {
        NotReachable,
        ReachableViaWifi,
        ReachableViaWWAN,
    }

    /**
     * Created eagerly at class load; registration waits for getInstance because the context may
     * not exist yet.
     */
    private static final NetworkMonitor instance = new NetworkMonitor();

    /**
     * The context the callback was registered with; a different application context leads to one
     * more registration.
     */
    private Context watched;

    /**
     * Every caller passes through watch, which does nothing after the first successful
     * registration for the current context.
     */
    public static NetworkMonitor getInstance() {
        instance.watch();
        return instance;
    }

    /**
     * Once per application context: each time a network comes up, NetworkReachableEvent is posted
     * on the EventBus (the ping manager checks its network environment then).
     */
    private synchronized void watch() {
        Context context = AppContext.getContext();
        // A null context leaves nothing registered, and the next getInstance tries again.
        if (context == null || context == watched) {
            return;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
            cm.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    EventBus.getDefault().post(new NetworkReachableEvent());
                }
            });
            // Set only after registerNetworkCallback succeeds, so a failed registration is retried
            // on the next getInstance.
            watched = context;
        } catch (Exception e) {
            DTLog.e("NetworkMonitor", "watch failed " + e);
        }
    }

    public boolean isNetworkAvailable() {
        try {
            return NetworkUtils.isNetworkAvailable();
        } catch (Exception e) {
            // Any exception from the helper is reported as no network.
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
        // Maps by constant name, so both enums must keep the same names; a name with no match here
        // makes valueOf throw IllegalArgumentException.
        return NetworkStatus.valueOf(status.name());
    }

    public int getNetworkType() {
        return me.elrania.app.vpn.utils.NetworkUtils.getNetworkType(AppContext.getContext());
    }
}
