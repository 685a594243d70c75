/*
 * Handles a connectivity broadcast by logging the network tag and the VPN state, and reports a
 * connection change to VpnDcTracker when the state calls for it. It then restarts the tunnel
 * connect and, if a session is active, asks ConnectServiceManager to reconnect. Every decision
 * reads the ConnectServiceManager singleton, and any exception is caught and logged so the
 * receiver returns normally.
 */
package me.elrania.app.vpn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.vpn.connect.ConnectServiceManager;
import app.vpn.diagnose.TunnelConfig;
import app.vpn.diagnose.VpnLogger;
import app.tracking.VpnDcTracker;

import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.utils.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null && intent.getAction() != null) {
                if (ConnectServiceManager.getInstance().isConnected()) {
                    // Seconds since the last recorded activity; integer division truncates, so
                    // 10999 ms gives 10.
                    long activeTime = (System.currentTimeMillis() - ConnectServiceManager.getInstance().getLastActivityTime()) / 1000;
                    VpnLogger.logInfo("ConnectService",
                            "NetworkChangeReceiver:" + NetworkUtils.getNetworkTag(context) + " connectState:" + ConnectServiceManager.getInstance().getVpnState().name() + " connectTime:" + activeTime);
                    // Strictly more than 10 seconds, so a change 10.9 s after activity (10 after
                    // truncation) is not reported.
                    if (activeTime > 10) {
                        VpnDcTracker.trackConnectChange();
                    }
                } else {
                    VpnLogger.logInfo("ConnectService",
                            "NetworkChangeReceiver:" + NetworkUtils.getNetworkTag(context) + " connectState:" + ConnectServiceManager.getInstance().getVpnState().name());
                    // While not connected, a change is reported in every state except DISABLED.
                    if (ConnectServiceManager.getInstance().getVpnState() != VpnState.DISABLED) {
                        VpnDcTracker.trackConnectChange();
                    }
                }
                // Runs for any broadcast with a non-null action, connected or not, before the
                // reconnect check.
                TunnelConfig.startConnect("NetworkChangeReceiver", false);
                if (ConnectServiceManager.getInstance().isSessionActive()) {
                    ConnectServiceManager.getInstance().reconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logChunked("NetworkChangeReceiver", e.getMessage());
        }
    }
}
