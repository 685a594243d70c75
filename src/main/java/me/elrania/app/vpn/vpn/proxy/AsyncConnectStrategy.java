/*
 * Starts connections from the IP list held by BaseConnectService. vpnConnect with a callback
 * checks its inputs and whether ConnectServiceManager has IPs, reporting connectSingle(null, -1)
 * when not, then goes through toConnect to connect. In normal mode connect starts one connectMulti
 * call per IP, otherwise only the first IP, which it remembers as the current bean. isChangeIPs
 * and onVpnSwitchAgreement then use the shared connect counter and that bean to decide on, and
 * rotate to, another IP.
 */
package me.elrania.app.vpn.vpn.proxy;

import android.text.TextUtils;

import app.net.callback.ConnectCallback;
import app.vpn.connect.ConnectServiceManager;
import app.vpn.diagnose.VpnLogger;
import app.vpn.diagnose.VpnUtils;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.vpn.beans.OnConnectBean;
import me.elrania.app.vpn.beans.vpn.ConnectData;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.VPNClient;

public class AsyncConnectStrategy implements IConnectStrategy {

    private static final String TAG ="ConnectServiceAsync";
    private IpBean mCurrentConnectBean;

    /**
     * Any exception while reading the list or connecting is logged and swallowed, e.g. an empty
     * list in single mode makes get(0) throw and no connection starts. setIpLogSource runs
     * afterwards in its own try either way. callback is never used here.
     */
    public void connect(VPNClient client, ConnectData connectData, int retryTimes, ConnectCallback callback) {
        //向VPN服务器发起连接
        try {
            if (ConnectServiceManager.getInstance().isNormalMode()) {
                VpnLogger.logInfo(TAG, "doConnect use MultiChannelMode");
                for (IpBean bean : BaseConnectService.getInstance().getIpList()) {
                    String ipBeanString = bean.getIpJson();
                    vpnConnect(ipBeanString, client, connectData, retryTimes);
                }
            }else {
                List<IpBean> list = BaseConnectService.getInstance().getIpList();
                VpnLogger.logInfo(TAG, "doConnect use SingleChannelMode "+list.size());
                // Only the head of the list is used; this bean is what onVpnSwitchAgreement later
                // hands to moveCurrentIpToEnd.
                mCurrentConnectBean = list.get(0);
                if(mCurrentConnectBean!=null) {
                    String ipBeanString = mCurrentConnectBean.getIpJson();
                    vpnConnect(ipBeanString, client, connectData, retryTimes);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            VpnLogger.logInfo("ConnectService", "VpnConnect ---  e" + e.toString());
        }

        try {
            BaseConnectService.getInstance().setIpLogSource();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    @Deprecated

    public void vpnConnectSuccess(OnConnectBean connectBean) {

    }

    /**
     *
     * @param errorCode 错误码
     * @param errorReason 错误原因
     */
    @Override
    @Deprecated
    public void vpnDisconnect(final int errorCode, final String errorReason) {


    }


    @Override
    public IpBean getCurrentConnectBean() {
        return mCurrentConnectBean;
    }

    /**
     * Returns true while the connect count is below the IP count: 1 attempt with 3 IPs gives true,
     * 3 with 3 gives false. Any exception gives false.
     */
    @Override
    public boolean isChangeIPs() {
        //的希望更换所有IP 继续连接成功
        // 判断服务端 是否存在 备用IP(下发的全部ip大于1个) 存在的话 更换IP继续重连
        try {
            int times = BaseConnectService.getInstance().getConnectTimes();
            VpnLogger.logInfo("ConnectService", "doConnect retryTimes "+times + " getIpList().size()  "+ BaseConnectService.getInstance().getIpList().size()  );
            if (times< BaseConnectService.getInstance().getIpList().size()){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Returns false after passing the current bean to moveCurrentIpToEnd; the bean is null if no
     * single-mode connect has run yet.
     */
    @Override
    public boolean onVpnSwitchAgreement() {
        VpnLogger.logInfo("ConnectService", "doConnect onVpnSwitchAgreement");
        ConnectServiceManager.getInstance().getConnectInfo().moveCurrentIpToEnd(getCurrentConnectBean());
        return false;
    }
    @Override
    @Deprecated

    public void vpnReset(String errorReason) {

    }


    /**
     * Locks on this strategy, as vpnConnect does; the lock is reentrant, so vpnConnect can call it
     * while already holding it.
     */
    public synchronized void toConnect(VPNClient client, ConnectData connectData, int retryTimes, ConnectCallback callback) {
        connect(client,connectData,retryTimes, callback);
    }
    /**
     * 连接
     */
     @Override
    public synchronized ArrayList<Integer> vpnConnect(VPNClient client, ConnectData connectData, int retryTimes, ConnectCallback callback) {
        // Always returns null; the callback is only called on the two failure paths, never when a
        // connect is started.
        if(client==null||connectData==null){
            if(callback!=null){
                callback.connectSingle(null,-1);
            }
            return null;
        }
        VpnLogger.logInfo(TAG,"AsyncConnectStrategy - vpnConnect");
        if (ConnectServiceManager.getInstance().getConnectInfo().hasIps()) {
            toConnect(client,connectData,retryTimes,callback);
        }else{
            VpnLogger.logInfo(TAG, "doConnect VpnConnect--IpList ---- null");
            if(callback!=null){
                callback.connectSingle(null,-1);
            }
        }
        return  null;
    }


    /**
     * Passes mode 0 to connectMulti, as AlphaTestStrategy does, while SyncConnectStrategy passes
     * 1. socket stays 0 when the JSON is empty and is only logged.
     */
    public void vpnConnect(String ipBeanString, VPNClient client, ConnectData callData, int retryTimes) {
        int socket = 0;
        ipBeanString=VpnUtils.replaceIcmpPort(ipBeanString);
        if(!TextUtils.isEmpty(ipBeanString)){
            socket = client.connectMulti(ipBeanString, 0, Long.parseLong(callData.getUserId()), callData.getDeviceId(),
                    callData.getToken(), JsonUtils.Object2Json(UserInfo.getInstance().getParams()), retryTimes);
        }
        VpnLogger.logInfo("ConnectService", "doConnect  AsyncConnectStrategy 4、IP string json==" + ipBeanString+" socket "+socket);

    }


}
