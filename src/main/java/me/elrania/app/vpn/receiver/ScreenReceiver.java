/*
 * Turns screen broadcasts into calls on the ConnectServiceManager singleton: screen-off stores the
 * current time, and any other action checks for an active session and asks for a reconnect.
 */
package me.elrania.app.vpn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.vpn.connect.ConnectServiceManager;
import app.vpn.diagnose.VpnLogger;

/**
 * Registered by ConnectServiceManager for SCREEN_OFF, SCREEN_ON and USER_PRESENT. Screen-off
 * records the time (read by VpnTracker as screenOffTime; startConnect clears it while the screen
 * is on). When the screen comes back and a session was left active (a disconnect while the screen
 * was off), the VPN reconnects.
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with no action does nothing, not even logging.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        VpnLogger.logInfo("ConnectService", "ScreenReceiver: " + intent.getAction());
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ConnectServiceManager.getInstance().setPendingDelay(System.currentTimeMillis());
        } else if (ConnectServiceManager.getInstance().isSessionActive()) {
            ConnectServiceManager.getInstance().reconnect();
        }
    }
}
