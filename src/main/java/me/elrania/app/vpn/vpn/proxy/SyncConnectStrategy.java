/*
 * Connects like AsyncConnectStrategy but passes mode 1 to connectMulti and checks the IP list in
 * BaseConnectService itself. vpnConnect reports connectSingle(null, -1) on a null or empty list;
 * otherwise it records the first IP and goes through connect to toConnect, which connects to every
 * IP in normal mode or only to the first otherwise. isChangeIPs compares the shared connect
 * counter with the list size, and onVpnSwitchAgreement passes the current bean to
 * moveCurrentIpToEnd. The constructor's timeout is only received, never stored.
 */
package me.elrania.app.vpn.vpn.proxy;

import android.text.TextUtils;

import app.net.callback.ConnectCallback;
import app.vpn.connect.ConnectServiceManager;
import app.vpn.diagnose.VpnLogger;
import app.vpn.diagnose.VpnUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.elrania.app.vpn.beans.OnConnectBean;
import me.elrania.app.vpn.beans.TrackBeans;
import me.elrania.app.vpn.beans.vpn.ConnectData;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.VPNClient;

public class SyncConnectStrategy implements IConnectStrategy{

    private static final String TAG ="SyncConnectStrategy";
    private IpBean mCurrentConnectBean;
    public SyncConnectStrategy(int timeout){
        VpnLogger.logInfo(TAG,"SyncConnectStrategy is start");
    }


    /**
     * Always returns null, and callback goes unused in toConnect.
     */
    private  List<Integer> connect(VPNClient client, ConnectData connectData, int retryTimes, ConnectCallback callback) {
        //向VPN服务器发起连接
        toConnect(client,connectData,retryTimes,callback);
        return null;
    }

    public static void  main(String[] args){
        List<TrackBeans> mList = new ArrayList<>();
        TrackBeans beans = mList.get(1);
        Collections.swap(mList,1,0);
        System.out.println(mList.get(0).getAction());
    }

    @Override
    public IpBean getCurrentConnectBean() {
        return mCurrentConnectBean;
    }

    /**
     * Unlike AsyncConnectStrategy there is no try, so an exception from BaseConnectService reaches
     * the caller. With 2 connects and 2 IPs it returns false; with 1 and 2 it returns true.
     */
    @Override
    public boolean isChangeIPs() {
        //的希望更换所有IP 继续连接成功
        // 判断服务端 是否存在 备用IP(下发的全部ip大于1个) 存在的话 更换IP继续重连
        int retryTimes = BaseConnectService.getInstance().getConnectTimes();
        VpnLogger.logInfo("ConnectService", "retryTimes "+retryTimes + " getIpList().size()  "+ BaseConnectService.getInstance().getIpList().size()  );
        if (retryTimes< BaseConnectService.getInstance().getIpList().size()){
            return true;
        }
        return false;
    }


    /**
     * Synchronized, unlike the Async version; always returns false after the current bean is
     * handed over for rotation.
     */
    @Override
    public synchronized boolean onVpnSwitchAgreement() {
        VpnLogger.logInfo("ConnectService", "onVpnSwitchAgreement : ");
        ConnectServiceManager.getInstance().getConnectInfo().moveCurrentIpToEnd(getCurrentConnectBean());
        return false;
    }

    /**
     * Not synchronized itself, but vpnConnect calls it while holding the lock. Exceptions are
     * logged and dropped, so a failed connect produces no callback.
     */
    public void toConnect(VPNClient client, ConnectData connectData, int retryTimes, ConnectCallback callback) {
        try {
            if (ConnectServiceManager.getInstance().isNormalMode()) {
                for (IpBean bean : BaseConnectService.getInstance().getIpList()) {
                    String ipBeanString = bean.getIpJson();
                    vpnConnect(ipBeanString, client, connectData, retryTimes);
                }
            } else {
                mCurrentConnectBean = BaseConnectService.getInstance().getIpList().get(0);
                if(mCurrentConnectBean!=null) {
                    String ipBeanString = mCurrentConnectBean.getIpJson();
                    //向VPN服务器发起连接
                    vpnConnect(ipBeanString, client, connectData, retryTimes);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            VpnLogger.logInfo("ConnectService", "VpnConnect ---  e" + e.toString());
        }
    }

    /**
     * 连接
     */
     @Override
    public synchronized List<Integer> vpnConnect(VPNClient client, ConnectData connectData, int retryTimes, ConnectCallback callback) {
        VpnLogger.logInfo("ConnectService","SyncConnectStrategy--start--");
        // The null and size checks guard get(0); in single mode toConnect reads and stores the
        // same first bean again.
        if(BaseConnectService.getInstance().getIpList()!=null&&BaseConnectService.getInstance().getIpList().size()>0){
            mCurrentConnectBean = BaseConnectService.getInstance().getIpList().get(0);
             return connect(client,connectData,retryTimes, callback);
        }else
        {
            if(callback!=null){
                callback.connectSingle(null, -1);
            }
            VpnLogger.logInfo("ConnectService", "VpnConnect--IpList ---- null");
            return  null;
        }
    }

    @Override
    @Deprecated
    public synchronized void vpnDisconnect(final int errorCode, final String errorReason) {

    }
    @Override
    @Deprecated
    public void vpnReset(String reason) {

    }
    @Override
    @Deprecated
    public void vpnConnectSuccess(OnConnectBean bean) {

    }

    /**
     * Same as the other strategies' string overload except that mode 1 is passed to connectMulti.
     */
    public void vpnConnect(String ipBeanString, VPNClient client, ConnectData callData, int retryTimes) {
        ipBeanString=VpnUtils.replaceIcmpPort(ipBeanString);
        if(!TextUtils.isEmpty(ipBeanString)){
            client.connectMulti(ipBeanString, 1, Long.parseLong(callData.getUserId()), callData.getDeviceId(),
                    callData.getToken(), JsonUtils.Object2Json(UserInfo.getInstance().getParams()), retryTimes);

        }
        VpnLogger.logInfo("ConnectService", "4、IP string json==" + ipBeanString);
    }

}
