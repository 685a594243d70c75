/*
 * One-method callback that delivers the chosen SingleIpBean as the test produced it.
 */
package app.listener;

import me.elrania.app.vpn.beans.vpn.SingleIpBean;

/**
 * The single IP chosen in the protocol test, which ZalviDexManager then connects to.
 */
public interface SingleIpCallback {
    void onSingleIpResult(SingleIpBean testResult);
}
