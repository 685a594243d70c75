/*
 * On every connectivity broadcast, reads the active network and, if a network is available, a
 * reconnect flag is set and the stored user has a token, restarts BaseConnectService with a
 * ConnectData profile and "isReconnect" set to true. Before that, it compares the network value
 * saved by the last such broadcast with the current one and, when they differ, clears the value
 * stored under the user's switch key. That is the same key VpnConnectManage.setSwitchStrategy
 * writes.
 */
package me.elrania.app.vpn.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import i.a.b.b.g.a;
import i.a.b.b.j.f_2;

import me.elrania.app.vpn.data.ConnectData;
import me.elrania.app.vpn.data.Resources;
import me.elrania.app.vpn.data.UserInfo;
import me.elrania.app.vpn.utils.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private final static String TAG = "NetworkChangeReceiver";
    /**
     * Replaced on every broadcast with the current active network info; null when no network is
     * active.
     */
    public NetworkInfo                  info;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) return;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read before the availability check, so a flag set while offline is still seen on the
        // broadcast that brings the network back.
        boolean isReConnect = a.m().v();
        info = connectivityManager.getActiveNetworkInfo();
        try {
            // a.m().k holds the value saved at the last available-network broadcast. A mismatch
            // means the network changed, so null is written under the switch key. Exceptions are
            // swallowed so the reconnect below still runs.
            if(UserInfo.getInstance().getUserParamBean() != null && !TextUtils.equals(a.m().k, NetworkUtils.a(context))) { // 切换了网络
                f_2.g().p(Resources.mApplication, UserInfo.getInstance().getSwitchKey(), null);
            }
        } catch (Exception e) {}
        if (info != null&&info.isAvailable()) {
            //网络可用，连接好了
            a.m().k = NetworkUtils.a(context);
            if (isReConnect&&UserInfo.getInstance().getUserParamBean() != null&&!TextUtils.isEmpty(UserInfo.getInstance().getUserParamBean().getToken())) {
                // Made before starting the service; VpnConnectManage.setNeedReConnectVpn makes the
                // same call with true.
                a.m().C(false);
                ConnectData connectData = new ConnectData();
                String tempDevId = UserInfo.getInstance().getTempDevIds();
                // A non-empty temporary device id takes priority over the stored device id.
                connectData.setDeviceId(TextUtils.isEmpty(tempDevId) ? UserInfo.getInstance().getUserParamBean().getDevID() : tempDevId);
                connectData.setUserId(UserInfo.getInstance().getUserParamBean().getUserID());
                connectData.setToken(UserInfo.getInstance().getUserParamBean().getToken());
                Intent intentService = new Intent(context,BaseConnectService.class);
                intentService.putExtra("profile", connectData);
                intentService.putExtra("isReconnect", true);
                // From Android O, a service started from the background must be started with
                // startForegroundService and must then call startForeground.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intentService);
                }else {
                    context.startService(intentService);
                }
            }
        }
    }
}
