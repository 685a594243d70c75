/*
 * Callbacks for the VPN state, disconnect error codes and the IP-change type; the interface fixes
 * no threading or call order.
 */
package app.listener;

import me.elrania.app.vpn.beans.vpn.VpnState;

/**
 * What ZalviDexManager tells its registered listeners (MainPresenter): the VPN state, a
 * disconnect with its error code, and an IP change reported by the service.
 */
public interface ConnectionListener {
    void onStateChanged(VpnState state);

    void onDisconnected(int errorCode);

    void onIpChanged(int ipType);
}
