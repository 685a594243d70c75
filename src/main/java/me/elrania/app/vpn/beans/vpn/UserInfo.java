/*
 * Keeps process-wide VPN session state in one shared instance reached through getInstance: the
 * security key, user parameters, host info, VPN settings, client parameters, cache time, device
 * ids and ISP text. The instance is created by the holder's static initializer the first time
 * getInstance runs. The private constructor sets the security key before any caller can read it.
 * Fields are plain mutable references, so callers see whatever the last setter stored. Getters
 * that derive values fall back to null or a default when the needed object is absent.
 */
package me.elrania.app.vpn.beans.vpn;

import android.text.TextUtils;

import me.elrania.app.vpn.beans.ClientParamsBean;

// 用户信息，需要单列控制
public class UserInfo {
    public static final int GET_VIDEO_IP_VERSION = 3;

    private final static String TAG = "UserInfo";
    /**
     * Public, and also reachable through isAdVpn and setAdVpn; both paths use the same field.
     */
    public boolean isAdVpn;
    private String securityKey; // 安全key
    private UserParamBean userParamBean;
    private HostInfo mHostInfo;
    private VpnSettings settings; // vpn设置
    /**
     * Stays 1.0 until setCacheTime is called.
     */
    private float mCacheTime = 1.0F;
    private ClientParamsBean mParams;
    private String tempDevIds;
    private String ispInfo;


    public boolean isAdVpn() {
        return isAdVpn;
    }

    public void setAdVpn(boolean adVpn) {
        isAdVpn = adVpn;
    }

    public static UserInfo getInstance() {
        return UserInfo.SingletonHolder.sharedInstance;
    }

    /**
     * Splits the comma-separated allow list. For example, "a,b" gives [a, b] and "a,,b," gives [a,
     * , b], because String.split drops trailing empty entries. Returns null when there is no bean,
     * when the list is null or zero-length, or when any exception is thrown.
     */
    public String[] getAllowPkgNames() {
        try {
            if (getUserParamBean() != null && !TextUtils.isEmpty(getUserParamBean().getAllowedVPNPkgNames())) {
                return getUserParamBean().getAllowedVPNPkgNames().split(",");
            }
        } catch (Exception e) {
            //ignore
        }
        return null;
    }

    public int getAppType() {
        if (getSettings() != null) {
            return getSettings().getAppType();
        }
        // Fallback returned whenever no VpnSettings has been stored.
        return 7;
    }

    public float getCacheTime() {
        return mCacheTime;
    }

    /**
     * Same rules as getAllowPkgNames, applied to the disallowed list.
     */
    public String[] getDisAllowPkgNames() {
        try {
            if (getUserParamBean() != null && !TextUtils.isEmpty(getUserParamBean().getDisallowedVPNPkgNames())) {
                return getUserParamBean().getDisallowedVPNPkgNames().split(",");
            }
        } catch (Exception e) {
            //ignore
        }
        return null;
    }

    public HostInfo getHostInfo() {
        return mHostInfo;
    }

    public String getIspInfo() {
        return ispInfo;
    }

    public ClientParamsBean getParams() {
        return mParams;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public VpnSettings getSettings() {
        return settings;
    }

    public String getTempDevIds() {
        return tempDevIds;
    }

    public UserParamBean getUserParamBean() {
        return userParamBean;
    }

    public void setCacheTime(float cacheTime) {
        mCacheTime = cacheTime;
    }

    public void setHostInfo(HostInfo hostInfo) {
        mHostInfo = hostInfo;
    }

    public void setIspInfo(String ispInfo) {
        this.ispInfo = ispInfo;
    }

    public void setParams(ClientParamsBean params) {
        mParams = params;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public void setSettings(VpnSettings settings) {
        this.settings = settings;
    }

    public void setTempDevIds(String tempDevIds) {
        this.tempDevIds = tempDevIds;
    }

    public void setUserParamBean(UserParamBean userParamBeen) {
        this.userParamBean = userParamBeen;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "securityKey='" + securityKey + '\'' +
                ", userParamBean=" + userParamBean +
                '}';
    }

    /**
     * Private so the holder's static field is the only instance. Setting the key here means
     * getSecurityKey returns a value even before any setter runs.
     */
    private UserInfo() {
        setSecurityKey("YOUR_SECURITY_KEY");
    }

    /**
     * Class initialization runs once, on first access from getInstance, and the JVM serializes it.
     * Every caller therefore gets the same instance without explicit locking.
     */
    public static final class SingletonHolder {
        public final static UserInfo sharedInstance = new UserInfo();
    }

}
