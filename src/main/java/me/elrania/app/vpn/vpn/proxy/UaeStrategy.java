/*
 * Connects through a cached list of video IPs, always trying the IP at the head of the list. The
 * list is loaded once at construction, and an IP that disconnects is moved to the tail so the next
 * attempt uses a different one. vpnConnect hands the work to a pool thread. There, toConnect reads
 * every @Protocol port array on the current bean, opens one connection per port and passes the
 * event ids to the monitor. vpnDisconnect either retries through BaseConnectService, up to
 * MAX_RETRY_TIMES, or reports the failure.
 */
package me.elrania.app.vpn.vpn.proxy;

import android.text.TextUtils;

import lib.vpn.sdk.core.data.VpnDataCache;
import lib.vpn.sdk.core.util.VpnLog;
import lib.vpn.sdk.core.util.thread.ThreadPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.elrania.app.vpn.bean.OnConnectBean;
import me.elrania.app.vpn.bean.VpnExtraData;
import me.elrania.app.vpn.data.ConnectData;
import me.elrania.app.vpn.data.GetVideoIpBean;
import me.elrania.app.vpn.data.IpBean;
import me.elrania.app.vpn.data.Protocol;
import me.elrania.app.vpn.data.UserInfo;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.VPNClient;
import me.elrania.app.vpn.vpn.config.IConnectMonitor;

public class UaeStrategy implements IConnectStrategy {

    private final static String TAG = "UaeStrategy";

    /**
     * Set by toConnect to the list head. moveCurrentIpToEnd later uses it to find that bean again
     * and rotate it.
     */
    private IpBean mCurrentConnectBean ;
    /**
     * Retry limit, compared against BaseConnectService.getConnectTimes() in vpnDisconnect.
     */
    private int MAX_RETRY_TIMES = 3;
    /**
     * Stays null when the cache has no video IP bean. vpnConnect then reports failure instead of
     * connecting.
     */
    private List<IpBean> mList;

    public UaeStrategy() {
        GetVideoIpBean getVideoIpBean = VpnDataCache.getInstance().getVideoIpBean();
        if(getVideoIpBean != null)
            this.mList = getVideoIpBean.getIps();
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
    public ArrayList<Integer> vpnConnect(final VPNClient vpnClient, final ConnectData mConnectData, final int currentTag, final IConnectMonitor connectMonitor) {

        // With no usable IPs, the monitor gets a null id list and tag 0 as the failure signal.
        // Event ids reach the monitor asynchronously, so this method returns null on both paths.
        if (mList != null && mList != null && mList.size() > 0) {
            connect(vpnClient, mConnectData,currentTag, connectMonitor);
        }else{
            if (connectMonitor != null) {
                connectMonitor.connectSingle(null,0);
            }
        }

        return null;
    }


    /**
     * 移动当前IP到列表最后
     */
    private void moveCurrentIpToEnd(){
        VpnLog.info(TAG,"move CurrentIp to end");
        // Finds the bean with contains/remove, which rely on IpBean equality. For example, [A, B,
        // C] with A current becomes [B, C, A], and A's failed count goes up by one, so the next
        // toConnect picks B.
        if(mList != null  && mCurrentConnectBean != null && mList.contains(mCurrentConnectBean)){
            mList.remove(mCurrentConnectBean);
            mCurrentConnectBean.setFailedTimes(mCurrentConnectBean.getFailedTimes() +1 );
            mList.add(mCurrentConnectBean);
            VpnLog.info(TAG,"now connect List is : " + mList);
        }else {
            VpnLog.info(TAG,"CurrentIp is not in Memory IpList");
        }
    }


    public void connect(final VPNClient vpnClient, final ConnectData mConnectData, final int currentTag, final IConnectMonitor connectMonitor) {
        // Runs toConnect on a pool thread, so the reflection and connectSingle calls don't block
        // the caller.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                toConnect(vpnClient, mConnectData,currentTag, connectMonitor);
            }
        });
    }

        @Override
        public void vpnReset(String message){
        }


    @Override
    public IpBean getCurrentConnectBean() {
        return mCurrentConnectBean;
    }

    @Override
    public void vpnConnectSuccess(OnConnectBean connectBean) {
        VpnExtraData extraData = null;
        // Extra data is parsed only when the JSON text is non-empty. Otherwise onConnectCommon
        // receives null.
        if(!TextUtils.isEmpty(connectBean.getExtraJsonInfo())) {
            extraData = JsonUtils.parseObject(connectBean.getExtraJsonInfo(), VpnExtraData.class);
        }
        BaseConnectService.getInstance().onConnectCommon(extraData);
    }

    @Override
    public void vpnDisconnect(final int errorCode, String message) {
        // Rotation happens before the retry check, so whether or not a retry follows, the failed
        // IP is no longer at the head.
        moveCurrentIpToEnd();
        int retryTimes = BaseConnectService.getInstance().getConnectTimes();
        // With the limit of 3, a connect count of 2 triggers onIpChanged and a new connectServer
        // call. A count of 3 or more stops retrying and reports errorCode.
        if (retryTimes < MAX_RETRY_TIMES) {
            BaseConnectService.getInstance().onIpChanged();
            BaseConnectService.getInstance().connectServer();

        } else {
            VpnLog.info(TAG,"retryTimes is : " + retryTimes + ",all failed, do not try again, do getIp ");
            BaseConnectService.getInstance().onConnectFailed(errorCode);
        }

    }

    public void toConnect(VPNClient vpnClient, ConnectData mConnectData, int currentTag, IConnectMonitor connectMonitor){
        // Reads index 0 without checking; vpnConnect only schedules this call when the list is
        // non-empty.
        mCurrentConnectBean = mList.get(0);
        ArrayList<Integer> eventIds = new ArrayList<>();
        Field[] fields = IpBean.class.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            // Makes the private fields of IpBean readable for f.get below.
            Field.setAccessible(fields,true);
            for (Field f : fields) {
                if (f.isAnnotationPresent(Protocol.class)) {
                    try {
                        // Each @Protocol field is read as an int array of ports, and its
                        // annotation value names the protocol. For example, a bean with two ports
                        // under one protocol and one port under another produces three
                        // connectSingle calls and three event ids.
                        int[] ports = (int[]) f.get(mCurrentConnectBean);
                        if (ports != null && ports.length > 0) {
                            String protocol = f.getAnnotation(Protocol.class).value();
                            for (int port : ports) {
                                VpnLog.info(TAG, "connect: " + protocol + mCurrentConnectBean.getIp() + ":" + port);
                                // Without connect data, no connection is opened, so the monitor
                                // later receives an empty id list.
                                if (mConnectData != null) {
                                    eventIds.add(vpnClient.connectSingle(mCurrentConnectBean.getIp(), port, protocol,
                                            Long.parseLong(mConnectData.getUserId()), mConnectData.getDeviceId(), mConnectData.getToken(),
                                            JsonUtils.Object2Json(UserInfo.getInstance().getParams()),
                                            currentTag));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure on one field, such as a bad cast or a user id that
                        // Long.parseLong rejects, skips that field's remaining ports. Other fields
                        // are still tried.
                        e.printStackTrace();
                    }
                }
            }

        }

        // If passing the ids to the monitor or setting the IP log source throws, the monitor is
        // told again, this time with null and tag 0.
        try {
            if (connectMonitor != null) {
                connectMonitor.connectSingle(eventIds,currentTag);
            }
            BaseConnectService.getInstance().setIpLogSource();
        } catch (Exception e) {
            if (connectMonitor != null) {
                connectMonitor.connectSingle(null,0);
            }
        }
    }

}
