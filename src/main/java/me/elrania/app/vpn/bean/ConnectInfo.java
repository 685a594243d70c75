/*
 * Carries the IP data for a connection: the response bean passed in, an in-memory cached IpBean
 * and the current IP list. The last connected IpBean and the per-zone IP lists are stored as JSON
 * in VpnPreferences, so getMatchedBean reads back what setLastConnectedIpBean wrote, and
 * saveConnectIpList persists currentIpList.
 */
package me.elrania.app.vpn.bean;

import android.content.Context;
import android.text.TextUtils;

import vpn.sdk.base.core.util.VpnPreferences;
import vpn.sdk.base.core.util.VpnLog;

import me.elrania.app.vpn.data.GetVideoIpBean;
import me.elrania.app.vpn.data.IpBean;
import me.elrania.app.vpn.data.UserInfo;
import me.elrania.app.vpn.utils.JsonUtils;

public class ConnectInfo {
    private static final String TAG = "ConnectInfo";
    private GetVideoIpBean ipResponseBean;
    /**
     * Only set through setCachedIpBean; it is separate from the last connected bean kept in
     * preferences.
     */
    private IpBean cachedIpBean;
    private GetVideoIpBean currentIpList;

    public ConnectInfo() {
    }

    public ConnectInfo(GetVideoIpBean respBean) {
        this.ipResponseBean = respBean;
    }

    private IpBean getLastConnectedIpBean(Context context) {
        String jsonString = VpnPreferences.getInstance().getLastConnectedIp(context);
        // An empty or absent preference yields null without any parsing.
        return !TextUtils.isEmpty(jsonString) ? JsonUtils.parseObject(jsonString, IpBean.class) : null;
    }

    public IpBean getCachedIpBean() {
        return cachedIpBean;
    }

    public GetVideoIpBean getCurrentIpList() {
        return currentIpList;
    }

    public GetVideoIpBean getIpResponseBean() {
        return ipResponseBean;
    }

    public IpBean getMatchedBean(Context context, String zone, int type) {
        IpBean cachedBean = getLastConnectedIpBean(context);
        // The stored bean is returned only if its zone equals zone ignoring case, so "us" matches
        // "US", and its isBasic value equals type; otherwise the result is null.
        return cachedBean != null && cachedBean.getZone() != null && cachedBean.getZone().equalsIgnoreCase(zone) && cachedBean.isBasic() == type ? cachedBean : null;
    }

    public synchronized void saveConnectIpList(Context context) {
        String ipListString = JsonUtils.Object2Json(currentIpList);
        VpnLog.log(TAG, "saveConnectIpList " + ipListString, false);
        // Nothing is written unless a current list with a non-empty zone exists, it serialized to
        // non-null JSON, and the user params are loaded.
        if (currentIpList == null || TextUtils.isEmpty(currentIpList.getZone()) ||
                ipListString == null ||
                UserInfo.getInstance().getUserParamBean() == null) {
            VpnLog.log(TAG, "saveConnectIpList failed", false);
        } else {
            VpnLog.log(TAG, "saveConnectIpList success", false);
            // The preference key is the zone followed by the isBasic value, so each zone gets one
            // stored list per basic flag.
            VpnPreferences.getInstance().saveIpList(context, currentIpList.getZone() + currentIpList.getIsBasic(), ipListString);
        }
    }

    public void saveGetIpTime() {
        VpnLog.log(TAG, "saveGetIpTime", false);
        // Throws NullPointerException if setCurrentIpList has not been called. To persist the new
        // stamp, call this before saveConnectIpList.
        currentIpList.setTimeStamp(System.currentTimeMillis());
    }

    public void setCachedIpBean(IpBean cachedIpBean) {
        this.cachedIpBean = cachedIpBean;
    }

    public void setCurrentIpList(GetVideoIpBean currentIpList) {
        this.currentIpList = currentIpList;
    }

    public void setIpResponseBean(GetVideoIpBean ipResponseBean) {
        this.ipResponseBean = ipResponseBean;
    }

    public void setLastConnectedIpBean(Context context, IpBean bean) {
        String jsonString = JsonUtils.Object2Json(bean);
        VpnPreferences.getInstance().setLastConnectedIp(context, jsonString);
    }

    @Override
    public String toString() {
        return "ConnectInfo{" +
                "ipResponseBean=" + ipResponseBean +
                ", cachedIpBean=" + cachedIpBean +
                ", currentIpList=" + currentIpList +
                '}';
    }
}
