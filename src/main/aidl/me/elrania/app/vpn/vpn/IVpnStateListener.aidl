package me.elrania.app.vpn.vpn;

import me.elrania.app.vpn.beans.vpn.IpBean;

// Callbacks VpnStateService sends to bound clients (ZalviDexManager).
interface IVpnStateListener {
    void stateChanged();
    void onDisconnected(int errorCode);
    void onIpChanged(int ipType);
    void onSessionUpdate(int value);
    void onVpnConnected(in IpBean ipBean);
    void vpnConnectTimes(double value);
}
