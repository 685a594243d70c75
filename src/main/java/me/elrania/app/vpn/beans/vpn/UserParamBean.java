/*
 * Carries the per-user connection parameters and options as one Parcelable object, so they can be
 * handed between Android components in a Parcel. Callers fill it through setters or by assigning
 * the public fields directly, then Android calls writeToParcel. On the receiving side CREATOR
 * rebuilds it through the Parcel constructor. Several getters replace zero or empty values with
 * fixed defaults when read. Most of those defaults are not stored in the field, so the raw value
 * is what gets parcelled and the receiver's getter applies the default again.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UserParamBean implements Parcelable {
    private String devID;
    private String token;
    private String dtID;
    private String userID;
    private int countryCode;
    private String IsoCountryCode;
    //default null, 内容不知道，是否需要置为null
    private String zone;
    // isBasic 启动SDK后用于判断用户是否为后台标记的基础用户
    private int isBasic;
    private int connectStrategy;
    //user p2p normal clear vip
    private int vpnType;
    public boolean enableLog;
    private int vpnMode;
    private String idfa;
    //api 接口需要参数
    private String appName;
    //连接重试次数
    private int connectRetryTimes;
    // 用于判断是否连接有效
    private String pingUrl;
    //用于判断每次每个节点连接的数量
    private int connectNums;
    //后台统计类型
    public int counterType;
    /**
     * The public fields from here down can be assigned directly, skipping their setters. Getters
     * still apply their defaults, so channelGetIpSize = 0 still reads back as 2.
     */
    public int channelVpnMode;
    public int channelGetIpSize;
    //xhttp配置
    public byte[] xhttpConfig;
    //多节点json
    public String mutilTunnelConfig;
    public String httpDomain;

    public boolean dnsEnable;
    public boolean isFlowVpn;
    public boolean dn1=false;
    public boolean vpnDebug = false;

    //vpn by app
    public String allowedVPNPkgNames;
    public String disallowedVPNPkgNames;

    public int vpnModeConnect;

    /**
     * vType is a separate value from vpnType. Both are parcelled, and vType is written just before
     * vpnType rather than in declaration order.
     */
    private int vType;

    public UserParamBean() {
    }

    /**
     * A stored 0 is reported as 2, but the field keeps 0. Negative values pass through unchanged.
     */
    public int getChannelGetIpSize() {
        if (channelGetIpSize == 0) {
            return 2;
        }
        return channelGetIpSize;
    }

    public void setChannelGetIpSize(int channelGetIpSize) {
        this.channelGetIpSize = channelGetIpSize;
    }

    public int getChannelVpnMode() {
        return channelVpnMode;
    }

    public void setChannelVpnMode(int channelVpnMode) {
        this.channelVpnMode = channelVpnMode;
    }

    public String getAppName() {
        // Null and "" both fall back to "ZalviDex"; the stored field stays empty and is parcelled
        // that way.
        if(TextUtils.isEmpty(appName)){
            return "ZalviDex";
        }
        return appName;
    }


    /**
     * 0 reads as 3. The field can still hold 0 after default construction or when a parcelled 0 is
     * read back, because only the setter normalises it.
     */
    public int getConnectNums() {
        if (connectNums == 0) {
            return 3;
        }
        return connectNums;
    }

    public int getCounterType() {
        return counterType;
    }

    public void setCounterType(int counterType) {
        this.counterType = counterType;
    }

    /**
     * Normalises before storing: setConnectNums(0) stores 3, while a negative value is stored as
     * given.
     */
    public void setConnectNums(int connectNums) {
        if(connectNums == 0 ){
            connectNums = 3;
        }
        this.connectNums = connectNums;
    }

    public byte[] getXhttpConfig() {
        return xhttpConfig;
    }

    public void setXhttpConfig(byte[] xhttpConfig) {
        this.xhttpConfig = xhttpConfig;
    }

    /**
     * Unlike the other defaulting getters, this one writes the fallback URL into the field. After
     * the first call the default is what gets parcelled.
     */
    public String getPingUrl() {
        if (TextUtils.isEmpty(pingUrl)) {
            pingUrl = "https://www.google.com";
        }
        return pingUrl;
    }

    /**
     * An empty string is turned into null, so callers only need a null check to detect "no
     * multi-tunnel config".
     */
    public String getMutilTunnelConfig() {
        if (!TextUtils.isEmpty(mutilTunnelConfig)) {
            return mutilTunnelConfig;
        }
        return null;
    }

    public void setMutilTunnelConfig(String mutilTunnelConfig) {
        this.mutilTunnelConfig = mutilTunnelConfig;
    }

    public void setPingUrl(String pingUrl) {
        this.pingUrl = pingUrl;
    }

    /**
     * Both 0 and 1 read as 2, so any non-negative stored count gives at least 2 attempts. For
     * example, 1 gives 2 and 5 gives 5. The stored field is not changed.
     */
    public int getConnectRetryTimes() {
        if (connectRetryTimes == 0 || connectRetryTimes == 1) {
            return 2;
        }
        return connectRetryTimes;
    }

    public void setConnectRetryTimes(int connectRetryTimes) {
        this.connectRetryTimes = connectRetryTimes;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public int getConnectStrategy() {
        return connectStrategy;
    }

    public void setConnectStrategy(int connectStrategy) {
        this.connectStrategy = connectStrategy;
    }

    public int getvType() {
        return vType;
    }

    public void setvType(int vType) {
        this.vType = vType;
    }

    public int getVpnType() {
        return vpnType;
    }

    public void setVpnType(int vpnType) {
        this.vpnType = vpnType;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public int getVpnMode() {
        return vpnMode;
    }

    public void setVpnMode(int vpnMode) {
        this.vpnMode = vpnMode;
    }

    public String getDtID() {
        return dtID;
    }

    public void setDtID(String dtID) {
        this.dtID = dtID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public String getIsoCountryCode() {
        return IsoCountryCode;
    }

    public void setIsoCountryCode(String isoCountryCode) {
        IsoCountryCode = isoCountryCode;
    }


    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public int getIsBasic() {
        return isBasic;
    }

    public void setIsBasic(int isBasic) {
        this.isBasic = isBasic;
    }

    public String getHttpDomain() {
        return httpDomain;
    }

    public void setHttpDomain(String httpDomain) {
        this.httpDomain = httpDomain;
    }

    /**
     * Splits on the full-width comma "，" only: "a，b" gives {"a","b"}, while "a,b" stays a single
     * entry. Null or empty input returns null, not an empty array. String.split also drops
     * trailing empty entries, so "a，" gives {"a"}.
     */
    public String[] getHttpDomains() {
        String[] httpDomains = null;
        if (!TextUtils.isEmpty(getHttpDomain())) {
            httpDomains = getHttpDomain().split("，");
        }
        return httpDomains;
    }

    public boolean isDnsEnable() {
        return dnsEnable;
    }

    public void setDnsEnable(boolean dnsEnable) {
        this.dnsEnable = dnsEnable;
    }

    public boolean isFlowVpn() {
        return isFlowVpn;
    }

    public void setFlowVpn(boolean flowVpn) {
        isFlowVpn = flowVpn;
    }

    public boolean isDn1() {
        return dn1;
    }

    public void setDn1(boolean dn1) {
        this.dn1 = dn1;
    }

    public boolean isVpnDebug() {
        return vpnDebug;
    }

    public void setVpnDebug(boolean vpnDebug) {
        this.vpnDebug = vpnDebug;
    }

    public String getAllowedVPNPkgNames() {
        return allowedVPNPkgNames;
    }

    public void setAllowedVPNPkgNames(String allowedVPNPkgNames) {
        this.allowedVPNPkgNames = allowedVPNPkgNames;
    }

    public String getDisallowedVPNPkgNames() {
        return disallowedVPNPkgNames;
    }

    public void setDisallowedVPNPkgNames(String disallowedVPNPkgNames) {
        this.disallowedVPNPkgNames = disallowedVPNPkgNames;
    }


    public int getVpnModeConnect() {
        return vpnModeConnect;
    }

    public void setVpnModeConnect(int vpnModeConnect) {
        this.vpnModeConnect = vpnModeConnect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.devID);
        dest.writeString(this.token);
        dest.writeString(this.dtID);
        dest.writeString(this.userID);
        dest.writeInt(this.countryCode);
        dest.writeString(this.IsoCountryCode);
        dest.writeString(this.zone);
        dest.writeInt(this.isBasic);
        dest.writeInt(this.connectStrategy);
        dest.writeInt(this.vType);
        dest.writeInt(this.vpnType);
        // Each boolean is written as one byte, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.enableLog ? (byte) 1 : (byte) 0);
        dest.writeInt(this.vpnMode);
        dest.writeString(this.idfa);
        dest.writeString(this.appName);
        dest.writeInt(this.connectRetryTimes);
        dest.writeString(this.pingUrl);
        dest.writeInt(this.connectNums);
        dest.writeInt(this.counterType);
        dest.writeInt(this.channelVpnMode);
        dest.writeInt(this.channelGetIpSize);
        // writeByteArray records the length first, so createByteArray reproduces both an empty
        // array and null.
        dest.writeByteArray(this.xhttpConfig);
        dest.writeString(this.mutilTunnelConfig);
        dest.writeString(this.httpDomain);
        dest.writeByte(this.dnsEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFlowVpn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dn1 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vpnDebug ? (byte) 1 : (byte) 0);
        dest.writeString(this.allowedVPNPkgNames);
        dest.writeString(this.disallowedVPNPkgNames);
        dest.writeInt(this.vpnModeConnect);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. CREATOR calls this to
     * rebuild the object.
     */
    public UserParamBean(Parcel in) {
        this.devID = in.readString();
        this.token = in.readString();
        this.dtID = in.readString();
        this.userID = in.readString();
        this.countryCode = in.readInt();
        this.IsoCountryCode = in.readString();
        this.zone = in.readString();
        this.isBasic = in.readInt();
        this.connectStrategy = in.readInt();
        this.vType = in.readInt();
        this.vpnType = in.readInt();
        this.enableLog = in.readByte() != 0;
        this.vpnMode = in.readInt();
        this.idfa = in.readString();
        this.appName = in.readString();
        this.connectRetryTimes = in.readInt();
        this.pingUrl = in.readString();
        this.connectNums = in.readInt();
        this.counterType = in.readInt();
        this.channelVpnMode = in.readInt();
        this.channelGetIpSize = in.readInt();
        this.xhttpConfig = in.createByteArray();
        this.mutilTunnelConfig = in.readString();
        this.httpDomain = in.readString();
        this.dnsEnable = in.readByte() != 0;
        this.isFlowVpn = in.readByte() != 0;
        this.dn1 = in.readByte() != 0;
        this.vpnDebug = in.readByte() != 0;
        this.allowedVPNPkgNames = in.readString();
        this.disallowedVPNPkgNames = in.readString();
        this.vpnModeConnect = in.readInt();
    }

    /**
     * Android looks up this static field by name to unparcel the class. newArray lets it build
     * typed arrays of the bean.
     */
    public static final Creator<UserParamBean> CREATOR = new Creator<UserParamBean>() {
        @Override
        public UserParamBean createFromParcel(Parcel source) {
            return new UserParamBean(source);
        }

        @Override
        public UserParamBean[] newArray(int size) {
            return new UserParamBean[size];
        }
    };
}
