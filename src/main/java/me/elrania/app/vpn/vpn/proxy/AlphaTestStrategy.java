/*
 * Connects through the one IP bean held by ConnectServiceManager's singleIp rather than through a
 * list. vpnConnect with a callback reports connectSingle(null, 0) when singleIp is null; otherwise
 * toConnect checks that singleIp carries a bean, and connect stores that bean and passes its
 * port-adjusted JSON to the string overload, which calls client.connectMulti with mode 0. The
 * remaining interface methods do nothing or return null or false.
 */
package me.elrania.app.vpn.vpn.proxy;

import android.text.TextUtils;

import app.net.callback.ConnectCallback;
import app.vpn.connect.ConnectServiceManager;
import app.vpn.diagnose.VpnLogger;
import app.vpn.diagnose.VpnUtils;

import java.util.ArrayList;

import me.elrania.app.vpn.beans.OnConnectBean;
import me.elrania.app.vpn.beans.vpn.ConnectData;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.vpn.VPNClient;

public class AlphaTestStrategy implements IConnectStrategy {

    private static final String TAG ="AlphaTestStrategy";
    /**
     * Set on each connect, but no method here reads it back; getCurrentConnectBean returns null
     * regardless.
     */
    private IpBean mCurrentConnectBean;

    /**
     * singleIp and its bean are dereferenced without checks, so callers must ensure both are
     * non-null first, as toConnect does.
     */
    public void connect(VPNClient client, ConnectData connectData, int retryTimes) {
        //向VPN服务器发起连接
        mCurrentConnectBean = ConnectServiceManager.getInstance().singleIp.getIpBean();
        String ipBeanString = VpnUtils.replaceIcmpPort(mCurrentConnectBean.getIpJson());
        vpnConnect(ipBeanString,client, connectData,retryTimes);
    }


    public void toConnect(VPNClient client, ConnectData connectData, int retryTimes, ConnectCallback callback) {
        if(ConnectServiceManager.getInstance().singleIp!=null&&ConnectServiceManager.getInstance().singleIp.getIpBean()!=null){
            connect(client,connectData,retryTimes);
        }
    }

    /**
     * 连接成功
     */
    @Override
    public void vpnConnectSuccess(OnConnectBean connectBean) {
        VpnLogger.logInfo(TAG, "OnVPNConnect ");
    }

    /**
     *
     * @param errorCode 错误码
     * @param errorReason 错误原因
     */
    @Override
    public void vpnDisconnect(final int errorCode, final String errorReason) {


    }


    /**
     * Always null, so code that rotates the current IP gets no bean from this strategy.
     */
    @Override
    public IpBean getCurrentConnectBean() {
        return null;
    }

    @Override
    public boolean isChangeIPs() {
        return false;
    }

    @Override
    public boolean onVpnSwitchAgreement() {
        return false;
    }

    @Override
    public void vpnReset(String errorReason) {

    }

    /**
     * Always returns null; the callback is used only when singleIp is missing, with code 0 rather
     * than the -1 the other strategies use.
     */
    @Override
    public ArrayList<Integer> vpnConnect(VPNClient client, ConnectData connectData, int retryTimes, ConnectCallback callback) {
        VpnLogger.logInfo(TAG,"VpnConnect \n"+connectData);
        if(ConnectServiceManager.getInstance().singleIp==null){
            if(callback!=null){
                callback.connectSingle(null,0);
            }
            return  null;
        }
        toConnect(client,connectData,retryTimes, callback);
        return null;
    }
    /**
     * The native connect is skipped when the JSON is empty after replaceIcmpPort, but the string
     * is logged either way; userId must parse as a long or NumberFormatException propagates.
     */
    public void vpnConnect(String ipBeanString, VPNClient client, ConnectData callData, int retryTimes) {
        ipBeanString=VpnUtils.replaceIcmpPort(ipBeanString);
        if(!TextUtils.isEmpty(ipBeanString)){
            client.connectMulti(ipBeanString, 0, Long.parseLong(callData.getUserId()), callData.getDeviceId(),
                    callData.getToken(), JsonUtils.Object2Json(UserInfo.getInstance().getParams()), retryTimes);
        }
        VpnLogger.logInfo("ConnectService", "4、IP string json==" + ipBeanString);
    }


}
