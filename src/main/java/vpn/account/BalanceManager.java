/*
 * Callers may pass null for onUpdated, since the method never uses it. The request's only effect
 * is one log line under TAG.
 */
package vpn.account;

import me.elrania.app.im.log.DTLog;

/**
 * The user's credit balance. The server answers a balance request on the native connection
 * (TpClient.onGetMyBalanceResponse), and this app shows no balance, so a request is only logged;
 * onUpdated, when given, is not called.
 */
public class BalanceManager {
    private static final String TAG = "BalanceManager";

    public static void requestBalance(Runnable onUpdated) {
        DTLog.i(TAG, "requestBalance");
    }
}
