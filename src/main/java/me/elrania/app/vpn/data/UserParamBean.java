/*
 * Carries the user and connection parameters for the VPN, such as device and user ids, protocol
 * order, retry counts and the allowed package list, and moves them between components as a
 * Parcelable. Several getters supply defaults instead of the stored value: an empty app name, a
 * zero connection count and a zero retry count each read as a fixed fallback, and an empty ping
 * URL is replaced in the field itself. writeToParcel and the Parcel constructor write and read the
 * same fields in the same order, so a field added to one must be added to the other at the same
 * position.
 */
package me.elrania.app.vpn.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UserParamBean implements Parcelable {

    // device unique flag
    private String devID;
    private String token;
    // user unique id
    private String dtID;
    private String userID;

    // device country code
    private int countryCode;
    // device country Code
    private String IsoCountryCode;
    private String zone;

    private int isBasic;
    private int connectStrategy;

    private int vType;
    private String protocolOrder;

    private int useSerialMode;
    private String serialProtocolOrder;

    private int vpnType;
    /**
     * The public fields here and below (enableLog, isFlowVpn, counterType, vpnReConnectType, dn1,
     * netFree, httpDomain, isFixIp, appPkgNames, vpnModeConnect) can be assigned directly without
     * their setters, and their getters return them unchanged.
     */
    public boolean enableLog;

    private int vpnMode;

    private String appName;

    private int connectRetryTimes;
    private String pingUrl;
    private int connectNums;

    public boolean isFlowVpn;

    public int counterType;

    public int vpnReConnectType;

    private String idfa;

    public boolean dn1 = false;

    public boolean netFree;
    /**
     * Holds domains separated by the full-width comma that getHttpDomains splits on.
     */
    public String httpDomain;

    public boolean isFixIp;
    /**
     * A comma-separated list of package names; UserInfo.getAllowPkgNames splits it on ",", so
     * "a.b,c.d" gives two entries.
     */
    public String appPkgNames;
    public int vpnModeConnect;


    /**
     * An empty or null name reads as "ZalviDex"; the stored field is not changed.
     */
    public String getAppName() {
        if (TextUtils.isEmpty(appName)) {
            return "ZalviDex";
        }
        return appName;
    }

    public String getAppPkgNames() {
        return appPkgNames;
    }

    public int getConnectNums() {
        // A stored 0, which is also the value after the default constructor or after unparcelling
        // a 0, reads as 3 connections; any other value, including a negative one, is returned as
        // is.
        if(connectNums == 0){
            return 3;
        }
        return connectNums;
    }

    public int getConnectRetryTimes() {
        // Zero reads as 1 retry; unlike setConnectNums, setConnectRetryTimes stores 0 as given, so
        // this default lives only in the getter.
        if(connectRetryTimes == 0){
            return 1;
        }
        return connectRetryTimes;
    }

    public int getConnectStrategy() {
        return connectStrategy;
    }

    public int getCounterType() {
        return counterType;
    }

    public int getCountryCode() {
        return countryCode;
    }

    /**
     * get dev
     *
     * @return String
     */
    public String getDevID() {
        return devID;
    }

    /**
     * get user id
     *
     * @return String
     */
    public String getDtID() {
        return dtID;
    }

    public String getHttpDomain() {
        return httpDomain;
    }

    public String[] getHttpDomains() {
        if (!TextUtils.isEmpty(getHttpDomain())) {
            // Splits on the full-width comma U+FF0C, not the ASCII comma used for appPkgNames:
            // "a.com，b.com" gives two domains, while "a.com,b.com" stays one element. Null or
            // empty input returns null, not an empty array.
            return getHttpDomain().split("，");
        }
        return null;
    }

    public String getIdfa() {
        return idfa;
    }
    public int getIsBasic() {
        return isBasic;
    }

    public String getIsoCountryCode() {
        return IsoCountryCode;
    }
    public String getPingUrl() {
        // Unlike the other defaults, this writes the fallback URL into the field, so after the
        // first call the default is also what writeToParcel sends.
        if(TextUtils.isEmpty(pingUrl)){
            pingUrl = "https://www.google.com";
        }
        return pingUrl;
    }

    public String getProtocolOrder() {
        return protocolOrder;
    }

    public String getSerialProtocolOrder() {
        return serialProtocolOrder;
    }

    /**
     * get Device token
     *
     * @return token
     */
    public String getToken() {
        return token;
    }

    /**
     * get use serial Mode
     *
     * @return int
     */
    public int getUseSerialMode() {
        return useSerialMode;
    }

    /**
     * get userID
     *
     * @return String
     */
    public String getUserID() {
        return userID;
    }

    /**
     * get vpnMode
     *
     * @return vpnMode
     */
    public int getVpnMode() {
        return vpnMode;
    }

    public int getVpnModeConnect() {
        return vpnModeConnect;
    }

    public int getVpnReConnectType() {
        return vpnReConnectType;
    }

    public int getVpnType() {
        return vpnType;
    }

    public String getZone() {
        return zone;
    }
     public int getvType() {
        return vType;
    }

    public boolean isDn1() {
        return dn1;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public boolean isFixIp() {
        return isFixIp;
    }

    public boolean isFlowVpn() {
        return isFlowVpn;
    }

    public boolean isNetFree() {
        return netFree;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPkgNames(String appPkgNames) {
        this.appPkgNames = appPkgNames;
    }

    public void setConnectNums(int connectNums) {
        // Zero is replaced with 3 when stored as well, so the field only holds 0 when it was never
        // set or came from the Parcel constructor.
        if(connectNums == 0){
            this.connectNums = 3;
        }else{
            this.connectNums = connectNums;
        }

    }

    public void setConnectRetryTimes(int connectRetryTimes) {
        this.connectRetryTimes = connectRetryTimes;
    }

    public void setConnectStrategy(int connectStrategy) {
        this.connectStrategy = connectStrategy;
    }

    public void setCounterType(int counterType) {
        this.counterType = counterType;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public void setDn1(boolean dn1) {
        this.dn1 = dn1;
    }

    public void setDtID(String dtID) {
        this.dtID = dtID;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setFixIp(boolean fixIp) {
        isFixIp = fixIp;
    }

    public void setFlowVpn(boolean flowVpn) {
        this.isFlowVpn = flowVpn;
    }

    public void setHttpDomain(String httpDomain) {
        this.httpDomain = httpDomain;
    }
    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setIsBasic(int isBasic) {
        this.isBasic = isBasic;
    }

    public void setIsoCountryCode(String isoCountryCode) {
        IsoCountryCode = isoCountryCode;
    }

    public void setNetFree(boolean netFree) {
        this.netFree = netFree;
    }

    public void setPingUrl(String pingUrl) {
        this.pingUrl = pingUrl;
    }

    public void setProtocolOrder(String protocolOrder) {
        this.protocolOrder = protocolOrder;
    }
    public void setSerialProtocolOrder(String serialProtocolOrder) {
        this.serialProtocolOrder = serialProtocolOrder;
    }
    public void setToken(String token) {
        this.token = token;
    }

    public void setUseSerialMode(int useSerialMode) {
        this.useSerialMode = useSerialMode;
    }
    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVpnMode(int vpnMode) {
        this.vpnMode = vpnMode;
    }

    public void setVpnModeConnect(int vpnModeConnect) {
        this.vpnModeConnect = vpnModeConnect;
    }

    public void setVpnReConnectType(int vpnReConnectType) {
        this.vpnReConnectType = vpnReConnectType;
    }

    public void setVpnType(int vpnType) {
        this.vpnType = vpnType;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
    public void setvType(int vType) {
        this.vType = vType;
    }
    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    // 打包成Parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below is the wire format: each write must line up with the read at the same
        // position in UserParamBean(Parcel), or every later field is read from the wrong slot.
        dest.writeString(devID);
        dest.writeString(token);
        dest.writeString(dtID);
        dest.writeString(userID);
        dest.writeInt(countryCode);
        dest.writeString(IsoCountryCode);
        dest.writeString(zone);
        dest.writeInt(isBasic);
        dest.writeInt(connectStrategy);
        dest.writeInt(vType);
        dest.writeString(protocolOrder);
        dest.writeInt(useSerialMode);
        dest.writeString(serialProtocolOrder);
        dest.writeInt(vpnType);
        // Booleans go out as single bytes, 1 for true and 0 for false, and come back true for any
        // nonzero byte.
        dest.writeByte((byte) (enableLog ? 1 : 0));
        dest.writeInt(vpnMode);
        dest.writeString(appName);
        dest.writeInt(connectRetryTimes);
        dest.writeString(pingUrl);
        dest.writeInt(connectNums);
        dest.writeByte((byte) (isFlowVpn ? 1 : 0));
        dest.writeInt(counterType);
        dest.writeInt(vpnReConnectType);
        dest.writeByte((byte) (dn1 ? 1 : 0));
        dest.writeByte((byte) (netFree ? 1 : 0));
        dest.writeByte((byte) (isFixIp ? 1 : 0));
        dest.writeString(idfa);
        dest.writeString(httpDomain);
        dest.writeString(appPkgNames);
        dest.writeInt(vpnModeConnect);
    }

    /**
     * Leaves every field at its Java default; the getters with fallbacks then report 3
     * connections, 1 retry, and the default app name and ping URL.
     */
    public UserParamBean() {


    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; values are taken raw, so a 0
     * connection count or retry count is kept and only corrected by the getters.
     */
    public UserParamBean(Parcel parcel) {
        devID = parcel.readString();
        token = parcel.readString();
        dtID = parcel.readString();
        userID = parcel.readString();
        countryCode = parcel.readInt();
        IsoCountryCode =  parcel.readString();
        zone = parcel.readString();
        isBasic = parcel.readInt();
        connectStrategy = parcel.readInt();
        vType = parcel.readInt();
        protocolOrder = parcel.readString();
        useSerialMode = parcel.readInt();
        serialProtocolOrder =  parcel.readString();
        vpnType = parcel.readInt();
        enableLog = parcel.readByte() != 0;
        vpnMode = parcel.readInt();
        appName = parcel.readString();
        connectRetryTimes = parcel.readInt();
        pingUrl = parcel.readString();
        connectNums = parcel.readInt();
        isFlowVpn = parcel.readByte() != 0;
        counterType = parcel.readInt();
        vpnReConnectType = parcel.readInt();
        dn1 = parcel.readByte() != 0;
        netFree = parcel.readByte() != 0;
        isFixIp = parcel.readByte() != 0;
        idfa = parcel.readString();
        httpDomain = parcel.readString();
        appPkgNames = parcel.readString();
        vpnModeConnect = parcel.readInt();
    }

    /**
     * Android uses this creator to rebuild beans from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<UserParamBean> CREATOR = new Creator<UserParamBean>() {
        @Override
        public UserParamBean createFromParcel(Parcel in) {
            return new UserParamBean(in);
        }

        @Override
        public UserParamBean[] newArray(int size) {
            return new UserParamBean[size];
        }
    };
}
