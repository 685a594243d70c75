/*
 * Receives each VpnState the manager gets from its connection listener, passed on unchanged.
 */
package sky.listener;

import me.elrania.app.vpn.beans.vpn.VpnState;

/**
 * VPN state changes passed on by sky.vpn.VpnTestManager.
 */
public interface VpnStateCallback {

    void onVpnStateChanged(VpnState state);
}
