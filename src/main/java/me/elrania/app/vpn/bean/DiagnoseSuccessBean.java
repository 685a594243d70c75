/*
 * Mutable record of diagnostics for one connection: user and device details, the countries and IPs
 * at both ends, several timing measurements and a raw diagnose JSON string. Every field is
 * private, with a plain getter and setter and no checks, so unset strings stay null and unset
 * numbers stay 0. toString writes out every field for logging.
 */
package me.elrania.app.vpn.bean;

public class DiagnoseSuccessBean {
    /**
     * Identifiers and names are kept as strings, while type codes such as vpnType, osType and
     * vType are ints whose values are not interpreted here.
     */
    private String userId;
    private int vpnType;
    /**
     * The timing values here, together with pingRtt, are floats with no unit fixed by this class;
     * toString prints whatever unit the caller of the setter used.
     */
    private float netRtt;
    private float pingTime;
    private float connectTime;
    private float tcpConnectTime;
    private String netType;
    private String userCountry;
    private String vpnCountry;
    private long connectTimestamp;
    private String vpnIp;
    private String clientIp;
    private float pingRtt;
    private String model;
    private String version;
    private int osType;
    private String osVersion;
    /**
     * Stored as an int with no range check, so any value is kept as set, even one outside 0 to
     * 65535.
     */
    private int tcpPort;
    /**
     * netState and isSwitch are int flags rather than booleans; callers decide what each number
     * means.
     */
    private int netState;
    private int isSwitch;
    /**
     * Separate from vpnType; the two are set independently and nothing here keeps them in step.
     */
    private int vType;
    /**
     * Kept as an already serialized string, so this bean never parses or validates it.
     */
    private String diagnoseJson;

    /**
     * The no-argument constructor leaves every field at its default, so the object is filled
     * entirely through the setters.
     */
    public DiagnoseSuccessBean() {
    }

    public String getClientIp() {
        return clientIp;
    }

    public float getConnectTime() {
        return connectTime;
    }

    public long getConnectTimestamp() {
        return connectTimestamp;
    }

    public String getDiagnoseJson() {
        return diagnoseJson;
    }

    public int getIsSwitch() {
        return isSwitch;
    }

    public String getModel() {
        return model;
    }

    public float getNetRtt() {
        return netRtt;
    }

    public int getNetState() {
        return netState;
    }

    public String getNetType() {
        return netType;
    }

    public int getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public float getPingRtt() {
        return pingRtt;
    }

    public float getPingTime() {
        return pingTime;
    }

    public float getTcpConnectTime() {
        return tcpConnectTime;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public String getVpnCountry() {
        return vpnCountry;
    }

    public String getVpnIp() {
        return vpnIp;
    }

    public int getVpnType() {
        return vpnType;
    }

    public int getvType() {
        return vType;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setConnectTime(float connectTime) {
        this.connectTime = connectTime;
    }

    public void setConnectTimestamp(long connectTimestamp) {
        this.connectTimestamp = connectTimestamp;
    }

    public void setDiagnoseJson(String diagnoseJson) {
        this.diagnoseJson = diagnoseJson;
    }

    public void setIsSwitch(int isSwitch) {
        this.isSwitch = isSwitch;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetRtt(float netRtt) {
        this.netRtt = netRtt;
    }

    public void setNetState(int netState) {
        this.netState = netState;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPingRtt(float pingRtt) {
        this.pingRtt = pingRtt;
    }

    public void setPingTime(float pingTime) {
        this.pingTime = pingTime;
    }

    public void setTcpConnectTime(float tcpConnectTime) {
        this.tcpConnectTime = tcpConnectTime;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVpnCountry(String vpnCountry) {
        this.vpnCountry = vpnCountry;
    }

    public void setVpnIp(String vpnIp) {
        this.vpnIp = vpnIp;
    }

    public void setVpnType(int vpnType) {
        this.vpnType = vpnType;
    }

    public void setvType(int vType) {
        this.vType = vType;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes except diagnoseJson, which is printed bare.
        // pingRtt is printed ahead of clientIp, so the output order differs slightly from the
        // field order.
        return "DiagnoseSuccessBean{" +
                "userId='" + userId + '\'' +
                ", vpnType=" + vpnType +
                ", netRtt=" + netRtt +
                ", pingTime=" + pingTime +
                ", connectTime=" + connectTime +
                ", tcpConnectTime=" + tcpConnectTime +
                ", netType='" + netType + '\'' +
                ", userCountry='" + userCountry + '\'' +
                ", vpnCountry='" + vpnCountry + '\'' +
                ", connectTimestamp=" + connectTimestamp +
                ", vpnIp='" + vpnIp + '\'' +
                ", pingRtt=" + pingRtt +
                ", clientIp='" + clientIp + '\'' +
                ", model='" + model + '\'' +
                ", version='" + version + '\'' +
                ", osType=" + osType +
                ", osVersion='" + osVersion + '\'' +
                ", tcpPort=" + tcpPort +
                ", netState=" + netState +
                ", isSwitch=" + isSwitch +
                ", vType=" + vType +
                ", diagnoseJson=" + diagnoseJson +
                '}';
    }
}
