package me.elrania.app.vpn.data;

import android.text.TextUtils;

/**
 * Process-wide holder of the VPN user state; one instance is reached through getInstance(), and
 * nothing here synchronises the setters, so callers on different threads share plain fields.
 */
public class UserInfo {
    private static final String TAG = UserInfo.class.getSimpleName();
    private String ispInfo;
    private int PingEnable;
    private String securityKey;
    private String tempDevIds;

    public static final int GET_VIDEO_IP_VERSION = 3;

    private float CacheTime = 1f;


    private UserParamBean userParamBean;

    private ClientParams mParams;
    private HostInfo mHostInfo;

    private VpnSettings settings;

    public String getIspInfo() {
        return ispInfo;
    }

    public void setIspInfo(String ispInfo) {
        this.ispInfo = ispInfo;
    }

    public String getTempDevIds() {
        return tempDevIds;
    }

    public void setTempDevIds(String tempDevIds) {
        this.tempDevIds = tempDevIds;
    }

    /**
     * The nested holder class makes the singleton lazy: INSTANCE is built the first time
     * getInstance() touches UserInfoHolder.
     */
    public static UserInfo getInstance() {
        return UserInfoHolder.INSTANCE;
    }

    /**
     * 获取switch的key
     *
     * @return String
     */
    public String getSwitchKey() {
        // With no bean, or a null or empty device id, the key falls back to the security key; if
        // that is null the result is the string "nullZalviDex".
        if (getUserParamBean() == null || TextUtils.isEmpty(getUserParamBean().getDevID())) {
            return getSecurityKey() + "ZalviDex";
        }

        // A device id of "abc" gives "abcZalviDex".
        String swKey = getUserParamBean().getDevID() + "ZalviDex";
        return swKey;
    }

    /**
     * Getter method for property <tt>params</tt>.
     *
     * @return property value of mParams
     */
    public ClientParams getParams() {
        return mParams;
    }

    /**
     * Setter method for property <tt>params</tt>.
     *
     * @param mParams value to be assigned to property mParams
     */
    public void setParams(ClientParams mParams) {
        this.mParams = mParams;
    }

    /**
     * Private so only the holder creates the instance; the security key is seeded with a fixed
     * value that setSecurityKey can replace.
     */
    private UserInfo() {
        setSecurityKey("YOUR_SECURITY_KEY");
    }

    /**
     * 获取用户设置的允许哪些应用走VPN
     *
     * @return String[]
     */
    public String[] getAllowPkgNames() {
        // Returns null, never an empty array, when no bean or package list is set. split drops
        // trailing empty pieces but keeps inner ones and spaces: "a,,b, c" gives {"a", "", "b", "
        // c"}.
        try {
            if (getUserParamBean() != null && !TextUtils.isEmpty(getUserParamBean().getAppPkgNames())) {
                String[] r = getUserParamBean().getAppPkgNames().split(",");
                return r;
            }
        } catch (Exception e) {
        }
        return null;
    }


    public static final class UserInfoHolder {
        public static final UserInfo INSTANCE = new UserInfo();

        private UserInfoHolder() {
        }
    }


    public UserParamBean getUserParamBean() {
        return userParamBean;
    }

    public void setUserParamBean(UserParamBean userParamBean) {
        this.userParamBean = userParamBean;
    }

    /**
     * Getter method for property <tt>HostInfo</tt>.
     *
     * @return property value of HostInfo
     */
    public HostInfo getHostInfo() {
        return mHostInfo;
    }

    /**
     * Setter method for property <tt>HostInfo</tt>.
     *
     * @param HostInfo value to be assigned to property HostInfo
     */
    public void setHostInfo(HostInfo HostInfo) {
        this.mHostInfo = HostInfo;
    }

    public int getPingEnable() {
        return PingEnable;
    }

    public void setPingEnable(int pingEnable) {
        PingEnable = pingEnable;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public float getCacheTime() {
        return CacheTime;
    }

    public void setCacheTime(float cacheTime) {
        CacheTime = cacheTime;
    }

    public VpnSettings getSettings() {
        return settings;
    }

    public void setSettings(VpnSettings settings) {
        this.settings = settings;
    }

    /**
     * Only the security key and the bean are printed; the other fields are left out.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "securityKey='" + securityKey + '\'' +
                ", userParamBean=" + userParamBean +
                '}';
    }

}
