/*
 * Holds one server address with its per-protocol port strings, zone, server id, type and success,
 * failure and test counters, and passes it between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel handle the same 23 fields in the same order, which lets CREATOR
 * rebuild an equal object on the receiving side. getIpJson builds a text form lazily through
 * VpnUtils and caches it in ipJson. That field is parcelled too, so a cached text travels with the
 * object.
 */
package me.elrania.app.vpn.beans.vpn;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.vpn.diagnose.VpnUtils;

public class IpBean implements Parcelable {

    private String ip;
    /**
     * Cached text returned by getIpJson. Null or zero-length means it has not been built yet;
     * setIpJson can replace or clear it.
     */
    private String ipJson;
    /**
     * The only port kept as an int. Every per-protocol port below is stored as a String, so
     * turning those into numbers is left to callers.
     */
    private int port;
    private String protocol;
    private String tcpPort;
    private String udpPort;
    private String sslPort;
    private String tlsPort;
    private String httpPort;
    private String httpsPort;
    private String tdnsPort;
    private String dnsPort;
    private String ssl1Port;
    private String ssl2Port;
    private String xudpPort;
    private String xtcpPort;
    private String zone;
    /**
     * Four accessors share this one field: getIsBasic and isBasic both return it, and setBasic and
     * setIsBasic both assign it.
     */
    private int isBasic;
    private int successTimes;
    private int failedTimes;
    private String serverId;
    private String type;
    /**
     * Starts at 1 for the no-argument and String constructors; the Parcel constructor overwrites
     * it with whatever value was written.
     */
    private int testTimes = 1;


    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so adding, removing or reordering a field on one side shifts every later read, for example
     * an int read where a string was written.
     */
    public IpBean(Parcel in) {
        ip = in.readString();
        ipJson = in.readString();
        port = in.readInt();
        protocol = in.readString();
        tcpPort = in.readString();
        udpPort = in.readString();
        sslPort = in.readString();
        tlsPort = in.readString();
        httpPort = in.readString();
        httpsPort = in.readString();
        tdnsPort = in.readString();
        dnsPort = in.readString();
        ssl1Port = in.readString();
        ssl2Port = in.readString();
        xudpPort = in.readString();
        xtcpPort = in.readString();
        zone = in.readString();
        isBasic = in.readInt();
        successTimes = in.readInt();
        failedTimes = in.readInt();
        serverId = in.readString();
        type = in.readString();
        testTimes = in.readInt();
    }

    public IpBean() {
    }


    /**
     * Sets only the address. All port and text fields stay null, counters stay 0 and testTimes
     * stays 1.
     */
    public IpBean(String ip) {
        this.ip = ip;
    }

    public String getDnsPort() {
        return dnsPort;
    }

    public int getFailedTimes() {
        return failedTimes;
    }

    public String getHttpPort() {
        return httpPort;
    }

    public String getHttpsPort() {
        return httpsPort;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Returns the cached text when present; otherwise it passes this object to
     * VpnUtils.convertIpBean and keeps the result. Setters for other fields do not clear the
     * cache, so after a port change the earlier text is still returned until setIpJson(null)
     * forces a rebuild.
     */
    public String getIpJson() {
        // TextUtils.isEmpty is true for both null and a zero-length string. The conversion
        // therefore runs on the first call and again on any later call while the stored value is
        // still empty.
        if (TextUtils.isEmpty(ipJson)) {
            ipJson = VpnUtils.convertIpBean(this);
        }
        return ipJson;
    }

    public int getIsBasic() {
        return isBasic;
    }

    public int getPort() {
        return port;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSsl1Port() {
        return ssl1Port;
    }

    public String getSsl2Port() {
        return ssl2Port;
    }

    public String getSslPort() {
        return sslPort;
    }

    public int getSuccessTimes() {
        return successTimes;
    }

    public String getTcpPort() {
        return tcpPort;
    }

    public String getTdnsPort() {
        return tdnsPort;
    }

    public int getTestTimes() {
        return testTimes;
    }

    public String getTlsPort() {
        return tlsPort;
    }

    public String getType() {
        return type;
    }

    public String getUdpPort() {
        return udpPort;
    }

    public String getXtcpPort() {
        return xtcpPort;
    }

    public String getXudpPort() {
        return xudpPort;
    }

    public String getZone() {
        return zone;
    }

    public int isBasic() {
        return this.isBasic;
    }

    /**
     * Writes the same field as setIsBasic.
     */
    public void setBasic(int basic) {
        this.isBasic = basic;
    }

    public void setDnsPort(String dnsPort) {
        this.dnsPort = dnsPort;
    }

    public void setFailedTimes(int failedTimes) {
        this.failedTimes = failedTimes;
    }

    public void setHttpPort(String httpPort) {
        this.httpPort = httpPort;
    }

    public void setHttpsPort(String httpsPort) {
        this.httpsPort = httpsPort;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIpJson(String ipJson) {
        this.ipJson = ipJson;
    }

    public void setIsBasic(int isBasic) {
        this.isBasic = isBasic;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSsl1Port(String ssl1Port) {
        this.ssl1Port = ssl1Port;
    }

    public void setSsl2Port(String ssl2Port) {
        this.ssl2Port = ssl2Port;
    }

    public void setSslPort(String sslPort) {
        this.sslPort = sslPort;
    }

    public void setSuccessTimes(int successTimes) {
        this.successTimes = successTimes;
    }

    public void setTcpPort(String tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setTdnsPort(String tdnsPort) {
        this.tdnsPort = tdnsPort;
    }

    public void setTestTimes(int testTimes) {
        this.testTimes = testTimes;
    }

    public void setTlsPort(String tlsPort) {
        this.tlsPort = tlsPort;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUdpPort(String udpPort) {
        this.udpPort = udpPort;
    }

    public void setXtcpPort(String xtcpPort) {
        this.xtcpPort = xtcpPort;
    }

    public void setXudpPort(String xudpPort) {
        this.xudpPort = xudpPort;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    @Override
    public String toString() {
        // Lists every field except testTimes, so two objects differing only in that counter print
        // the same.
        return "IpBean{" +
                "ip='" + ip + '\'' +
                ", ipJson='" + ipJson + '\'' +
                ", port=" + port +
                ", protocol='" + protocol + '\'' +
                ", tcpPort='" + tcpPort + '\'' +
                ", udpPort='" + udpPort + '\'' +
                ", sslPort='" + sslPort + '\'' +
                ", tlsPort='" + tlsPort + '\'' +
                ", httpPort='" + httpPort + '\'' +
                ", httpsPort='" + httpsPort + '\'' +
                ", tdnsPort='" + tdnsPort + '\'' +
                ", dnsPort='" + dnsPort + '\'' +
                ", ssl1Port='" + ssl1Port + '\'' +
                ", ssl2Port='" + ssl2Port + '\'' +
                ", xudpPort='" + xudpPort + '\'' +
                ", xtcpPort='" + xtcpPort + '\'' +
                ", zone='" + zone + '\'' +
                ", isBasic=" + isBasic +
                ", successTimes=" + successTimes +
                ", failedTimes=" + failedTimes +
                ", serverId='" + serverId + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 reports that no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeString(ipJson);
        dest.writeInt(port);
        dest.writeString(protocol);
        dest.writeString(tcpPort);
        dest.writeString(udpPort);
        dest.writeString(sslPort);
        dest.writeString(tlsPort);
        dest.writeString(httpPort);
        dest.writeString(httpsPort);
        dest.writeString(tdnsPort);
        dest.writeString(dnsPort);
        dest.writeString(ssl1Port);
        dest.writeString(ssl2Port);
        dest.writeString(xudpPort);
        dest.writeString(xtcpPort);
        dest.writeString(zone);
        dest.writeInt(isBasic);
        dest.writeInt(successTimes);
        dest.writeInt(failedTimes);
        dest.writeString(serverId);
        dest.writeString(type);
        // testTimes is written last, matching the last read in the Parcel constructor; new fields
        // must be added at the same position on both sides.
        dest.writeInt(testTimes);
    }

    /**
     * Used by the framework, for example Parcel.readParcelable, to rebuild instances. newArray
     * only allocates an array of nulls of the given size.
     */
    public static final Creator<IpBean> CREATOR = new Creator<IpBean>() {
        @Override
        public IpBean createFromParcel(Parcel in) {
            return new IpBean(in);
        }

        @Override
        public IpBean[] newArray(int size) {
            return new IpBean[size];
        }
    };
}
