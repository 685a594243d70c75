/*
 * Runs a connection test over the IP beans and config held by ConnectServiceManager, read once in
 * the constructor, and reports progress through BaseConnectService.setTestResult. vpnConnect first
 * reports code 2. With a config it connects to every IP at once; without one it takes the next IP,
 * counted by times; with no IPs it reports 3. On disconnect without a config it reports 2 and
 * calls doConnect again while untried IPs remain, or reports 3 once all have been tried. A success
 * reports 1 and starts the session check.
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
import me.elrania.app.vpn.beans.vpn.ConnectIpTestBeans;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.manager.DiagnosisManager;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.VPNClient;

public class TestConnectStrategy implements IConnectStrategy{

    public List<IpBean> ipBeans;
    public String connectConfig;
    public ConnectIpTestBeans testBeans;
    private static final String TAG = "TestConnectStrategy";
    private IpBean mCurrentConnectBean;
    /**
     * Counts IPs already picked in sequential mode; it starts at 0 and nothing in this class
     * resets it, so one instance tries each IP at most once.
     */
    public int times =0;

    /**
     * When getIpTestBeans returns null, ipBeans and connectConfig stay null, and vpnConnect treats
     * that as having no IPs.
     */
    public TestConnectStrategy() {
        testBeans = ConnectServiceManager.getInstance().getIpTestBeans();
        if(testBeans!=null){
            ipBeans =  testBeans.getIpBeans();
            try {
                connectConfig = testBeans.getConnectConfig();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports test result code 4 with error 0.
     */
    public void disConnect(){
        BaseConnectService.getInstance().setTestResult(4, 0);
    }

    /**
     * times < size means an IP is still untried. With 3 IPs, a disconnect after the 2nd resets the
     * VPN and reconnects, and one after the 3rd reports 3. With a config set all IPs were started
     * together, so the disconnect goes straight to BaseConnectService.disConnect.
     */
    @Override
    public void vpnDisconnect(int errorCode, String errorReason){
        VpnLogger.logInfo(TAG, "OnVpnDisconnect errorCode: " + errorCode+" errorReason: "+errorReason+"testTimes left: ");
        if(TextUtils.isEmpty(connectConfig)){
            if(times < (ipBeans).size()){
                BaseConnectService.getInstance().setTestResult(2, errorCode);
                BaseConnectService.getInstance().resetVpn(errorCode, errorReason, false, false);
                BaseConnectService.getInstance().doConnect("vpnDisconnect");
            }else{
                BaseConnectService.getInstance().setTestResult(3, errorCode);
            }
        }else{
            BaseConnectService.getInstance().disConnect(errorCode, true, errorReason, true, false);
        }
    }

    public String getConnectConfig() {
        return connectConfig;
    }

    @Override
    public void vpnConnectSuccess(OnConnectBean bean){
        BaseConnectService.getInstance().setTestResult(1, 0);
        DiagnosisManager.getInstance().startSessionCheck();
    }


    @Override
    public IpBean getCurrentConnectBean() {
        return mCurrentConnectBean;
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
     * Always returns null and never uses the callback.
     */
    @Override
    public ArrayList<Integer> vpnConnect(VPNClient client, ConnectData connectData, int retryTimes, ConnectCallback callback) {
            VpnLogger.logInfo(TAG, "vpnConnect");
            BaseConnectService.getInstance().setTestResult(2, 0);
            if(this.ipBeans!=null&&ipBeans.size()>0) {
                if(!TextUtils.isEmpty(connectConfig)){
                    // replaceIcmpPort is applied here and again inside the string overload.
                    for (IpBean bean : ipBeans){
                        String ipBeanString = bean.getIpJson();
                        ipBeanString = VpnUtils.replaceIcmpPort(ipBeanString);
                        if(!TextUtils.isEmpty(ipBeanString)){
                            vpnConnect(ipBeanString,client ,connectData  , retryTimes);
                        }
                    }
                }else {
                    // ++times - 1 is the index from before the increment: the first call reads
                    // index 0 and leaves times at 1, the value vpnDisconnect compares with the
                    // list size.
                    mCurrentConnectBean = this.ipBeans.get(++times - 1);
                    VpnLogger.logInfo(TAG, "mCurrentConnectBean ---  e " + mCurrentConnectBean.toString());
                    if (mCurrentConnectBean != null) {
                        String ipBeanString = mCurrentConnectBean.getIpJson();
                        vpnConnect(ipBeanString, client,connectData, retryTimes);
                    }
                }
            }else {
                BaseConnectService.getInstance().setTestResult(3, 0);
            }
        return null;
    }



    /**
     * Uses mode 0 as the Async strategy does, and additionally logs the serialized user params
     * after connecting.
     */
    public void vpnConnect(String ipBeanString,VPNClient client, ConnectData callData ,int retryTimes) {
        ipBeanString=VpnUtils.replaceIcmpPort(ipBeanString);
        if(!TextUtils.isEmpty(ipBeanString)){
            client.connectMulti(ipBeanString, 0, Long.parseLong(callData.getUserId()), callData.getDeviceId(),
                    callData.getToken(), JsonUtils.Object2Json(UserInfo.getInstance().getParams()), retryTimes);

        }
        VpnLogger.logInfo("ConnectService", "4、IP string json==" + ipBeanString);
        VpnLogger.logInfo("ConnectService", "4、JsonUtils.Object2Json(UserInfo.getInstance().getParams())" + JsonUtils.Object2Json(UserInfo.getInstance().getParams()));

    }


}
