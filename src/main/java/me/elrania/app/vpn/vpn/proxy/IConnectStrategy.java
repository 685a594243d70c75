/*
 * Contract every strategy built by VpnFactory fulfils: start a connection, react to connect,
 * disconnect and reset events, expose the current IP bean, and tell whether to switch to another
 * IP.
 */
package me.elrania.app.vpn.vpn.proxy;

import app.net.callback.ConnectCallback;

import java.util.List;

import me.elrania.app.vpn.beans.OnConnectBean;
import me.elrania.app.vpn.beans.vpn.ConnectData;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.vpn.VPNClient;

public interface IConnectStrategy {

     List<Integer> vpnConnect(VPNClient client,ConnectData connectData,int retryTimes,ConnectCallback callback);
     void vpnConnectSuccess(OnConnectBean connectBean);
     void vpnDisconnect(int errorCode, String errorReason);
     void vpnReset(String errorReason);
     IpBean getCurrentConnectBean();
     boolean isChangeIPs();
     boolean onVpnSwitchAgreement();

}
