/*
 * Gathers the readings of one diagnosis run into a single record of private fields: user and
 * client identity, timings, network type and state, countries on both sides, the VPN endpoint,
 * device model and OS, the TCP port used, switch and type flags, and a raw diagnoseJson string.
 * Each field is reached only through its getter and setter, with no checks or conversions, so
 * whatever a caller sets is exactly what later readers and toString see. Timings are floats while
 * the connection moment is a long, so durations and timestamps travel in different types.
 */
package me.elrania.app.vpn.beans;

public class DiagnoseSuccessBean {
    private String userId;
    private String clientIp;
    /**
     * The four timing fields netRtt, pingTime, connectTime and tcpConnectTime are floats, so
     * fractional values survive, but callers holding longs or doubles must cast.
     */
    private float netRtt;
    private float pingTime;
    private float connectTime;
    private float tcpConnectTime;
    private String netType;
    private String userCountry;
    private String vpnCountry;
    /**
     * The moment of connection as a long, separate from the float connectTime duration above.
     */
    private long connectTimestamp;
    private String vpnIp;
    private float pingRtt;
    private String model;
    private String version;
    /**
     * Numeric flags and codes. An unset one reads as 0, which cannot be told apart from a real 0.
     */
    private int osType;
    private String osVersion;
    private int tcpPort;
    private int netState;
    private int isSwitch;
    /**
     * Separate from vpnType, which is declared further down. The two are stored and printed
     * independently, so setting one leaves the other unchanged.
     */
    private int vType;
    /**
     * Kept as unparsed text; nothing here reads inside it.
     */
    private String diagnoseJson;

    public String getClientIp() {
        return clientIp;
    }

    public float getConnectTime() {
        return connectTime;
    }

    public long getConnectTimestamp() {
        return connectTimestamp;
    }

    public String getModel() {
        return model;
    }

    public float getNetRtt() {
        return netRtt;
    }

    public String getNetType() {
        return netType;
    }

    public int getOsType() {
        return osType;
    }

    public float getPingRtt() {
        return pingRtt;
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

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setConnectTime(float connectTime) {
        this.connectTime = connectTime;
    }

    public void setConnectTimestamp(long connectTimestamp) {
        this.connectTimestamp = connectTimestamp;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetRtt(float netRtt) {
        this.netRtt = netRtt;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setPingRtt(float pingRtt) {
        this.pingRtt = pingRtt;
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

    public int getVpnType() {
        return vpnType;
    }

    public void setVpnType(int vpnType) {
        this.vpnType = vpnType;
    }

    /**
     * Declared here beside its accessors rather than with the other fields. It is a distinct int
     * from vType.
     */
    private int vpnType;

    public float getPingTime() {
        return pingTime;
    }

    public void setPingTime(float pingTime) {
        this.pingTime = pingTime;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public float getTcpConnectTime() {
        return tcpConnectTime;
    }

    public void setTcpConnectTime(float tcpConnectTime) {
        this.tcpConnectTime = tcpConnectTime;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public int getNetState() {
        return netState;
    }

    public void setNetState(int netState) {
        this.netState = netState;
    }

    public int getIsSwitch() {
        return isSwitch;
    }

    public void setIsSwitch(int isSwitch) {
        this.isSwitch = isSwitch;
    }


    /**
     * The accessor names keep the field's lower-case v, as getvType and setvType, so any code that
     * looks accessors up by name must use this exact spelling.
     */
    public int getvType() {
        return vType;
    }

    public void setvType(int vType) {
        this.vType = vType;
    }

    public String getDiagnoseJson() {
        return diagnoseJson;
    }

    public void setDiagnoseJson(String diagnoseJson) {
        this.diagnoseJson = diagnoseJson;
    }

    @Override
    public String toString() {
        // Lists every field, with vpnType moved up next to userId. String values are wrapped in
        // single quotes except diagnoseJson, which is printed bare, so embedded JSON text appears
        // unquoted in the output.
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
