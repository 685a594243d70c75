/*
 * Holds one server entry: an address, its port lists for each protocol and its test counters, and
 * passes it between Android components as a Parcelable. Each protocol has a raw port string
 * separated by ';' and a parsed int array. The string setters fill both. The array setters change
 * only the array, so the two match only when the string form is set. writeToParcel and the Parcel
 * constructor handle the same fields in the same order, and CREATOR rebuilds instances from that
 * stream.
 */
package me.elrania.app.vpn.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Mutable and unsynchronized; the getters return the stored arrays themselves, so a caller that
 * edits a returned array changes this object.
 */
public class IpBean implements Parcelable {
    private static final String TAG = "IPBean";
    /**
     * A single address and port, set apart from the per-protocol port lists below; port stays 0
     * until it is set or read from a parcel.
     */
    private String ip;
    private int port;
    private String protocol; //协议


    /**
     * Raw port lists as given, with ports separated by ';', for example "443;8443"; each is kept
     * next to its parsed array and written to the parcel.
     */
    private String tcpPort;
    private String udpPort;
    private String sslPort;
    private String tlsPort;
    private String icmpPort;
    private String httpPort;
    private String httpsPort;
    private String tdnsPort;
    private String dnsPort;
    private String ssl1Port;
    private String ssl2Port;
    private String xudpPort;
    private String xtcpPort;

    @Protocol("udp://")
    private int[] udpPorts;

    @Protocol("tcp://")
    private int[] tcpPorts;

    @Protocol("ssl://")
    private int[] sslPorts;

    @Protocol("tls://")
    private int[] tlsPorts;

    private int[] icmpPorts;

    @Protocol("http://")
    private int[] httpPorts;

    @Protocol("https://")
    private int[] httpsPorts;

    @Protocol("tdns://")
    private int[] tdnsPorts;

    @Protocol("dns://")
    private int[] dnsPorts;

    @Protocol("ssl1://")
    private int[] ssl1Ports;

    @Protocol("ssl2://")
    private int[] ssl2Ports;

    @Protocol("xudp://")
    private int[] xudpPorts;

    @Protocol("xtcp://")
    private int[] xtcpPorts;

    private String zone;
    /**
     * A plain int flag, read through both getIsBasic and isBasic and written through both setBasic
     * and setIsBasic.
     */
    private int isBasic;

    /**
     * These counters are only stored here; nothing in this class increments them or checks that
     * success plus failure equals testTimes.
     */
    private int successTimes; //测试成功次数
    private int failedTimes; //测试失败次数
    private int testTimes; //测试次数

    public IpBean() {
    }

    /**
     * Turns a ';'-separated list into ints, so "443;8443" gives [443, 8443]. Null or "" gives an
     * empty array, never null. String.split drops trailing empty pieces, so "443;" gives [443]. A
     * leading or inner empty piece such as ";443", or text like " 443", makes Integer.parseInt
     * throw NumberFormatException. That exception leaves the calling setter after the raw string
     * field has already been assigned. Values outside 0..65535 pass through unchecked.
     */
    private int[] parsePortString(String ports) {
        if (ports == null || "".equals(ports)) {
            return new int[0];
        }
        String[] split = ports.split(";");
        int[] toReturn = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            toReturn[i] = Integer.parseInt(split[i]);
        }
        return toReturn;
    }

    public String getDnsPort() {
        return dnsPort;
    }

    public int[] getDnsPorts() {
        return dnsPorts;
    }

    public int getFailedTimes() {
        return failedTimes;
    }

    public String getHttpPort() {
        return httpPort;
    }

    public int[] getHttpPorts() {
        return httpPorts;
    }

    public String getHttpsPort() {
        return httpsPort;
    }

    public int[] getHttpsPorts() {
        return httpsPorts;
    }

    public String getIcmpPort() {
        return icmpPort;
    }

    public int[] getIcmpPorts() {
        return icmpPorts;
    }

    public String getIp() {
        return ip;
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

    public String getSsl1Port() {
        return ssl1Port;
    }

    public int[] getSsl1Ports() {
        return ssl1Ports;
    }

    public String getSsl2Port() {
        return ssl2Port;
    }

    public int[] getSsl2Ports() {
        return ssl2Ports;
    }

    public String getSslPort() {
        return sslPort;
    }

    public int[] getSslPorts() {
        return sslPorts;
    }

    public int getSuccessTimes() {
        return successTimes;
    }

    public String getTcpPort() {
        return tcpPort;
    }

    public int[] getTcpPorts() {
        return tcpPorts;
    }

    public String getTdnsPort() {
        return tdnsPort;
    }

    public int[] getTdnsPorts() {
        return tdnsPorts;
    }

    public int getTestTimes() {
        return testTimes;
    }

    public String getTlsPort() {
        return tlsPort;
    }

    public int[] getTlsPorts() {
        return tlsPorts;
    }

    public String getUdpPort() {
        return udpPort;
    }

    public int[] getUdpPorts() {
        return udpPorts;
    }

    public String getXtcpPort() {
        return xtcpPort;
    }

    public int[] getXtcpPorts() {
        return xtcpPorts;
    }

    public String getXudpPort() {
        return xudpPort;
    }

    public int[] getXudpPorts() {
        return xudpPorts;
    }

    public String getZone() {
        return zone;
    }

    /**
     * Reads the same field as getIsBasic.
     */
    public int isBasic() {
        return isBasic;
    }

    /**
     * Writes the same field as setIsBasic.
     */
    public void setBasic(int basic) {
        isBasic = basic;
    }

    /**
     * Every protocol's string setter works this way: it stores the raw text first, then replaces
     * the matching array with the parsed result.
     */
    public void setDnsPort(String dnsPort) {
        this.dnsPort = dnsPort;
        this.dnsPorts = parsePortString(dnsPort);
    }

    /**
     * Replaces only the array; dnsPort keeps its old text, so the string and array can then
     * disagree in toString and in the parcel. Every array setter behaves the same way.
     */
    public void setDnsPorts(int[] dnsPorts) {
        this.dnsPorts = dnsPorts;
    }

    public void setFailedTimes(int failedTimes) {
        this.failedTimes = failedTimes;
    }

    public void setHttpPort(String httpPort) {
        this.httpPort = httpPort;
        this.httpPorts = parsePortString(httpPort);
    }

    public void setHttpPorts(int[] httpPorts) {
        this.httpPorts = httpPorts;
    }

    public void setHttpsPort(String httpsPort) {
        this.httpsPort = httpsPort;
        this.httpsPorts = parsePortString(httpsPort);
    }

    public void setHttpsPorts(int[] httpsPorts) {
        this.httpsPorts = httpsPorts;
    }

    public void setIcmpPort(String icmpPort) {
        this.icmpPort = icmpPort;
        this.icmpPorts = parsePortString(icmpPort);
    }

    public void setIcmpPorts(int[] icmpPorts) {
        this.icmpPorts = icmpPorts;
    }

    public void setIp(String ip) {
        this.ip = ip;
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

    public void setSsl1Port(String ssl1Port) {
        this.ssl1Port = ssl1Port;
        this.ssl1Ports = parsePortString(ssl1Port);
    }

    public void setSsl1Ports(int[] ssl1Ports) {
        this.ssl1Ports = ssl1Ports;
    }

    public void setSsl2Port(String ssl2Port) {
        this.ssl2Port = ssl2Port;
        this.ssl2Ports = parsePortString(ssl2Port);
    }

    public void setSsl2Ports(int[] ssl2Ports) {
        this.ssl2Ports = ssl2Ports;
    }

    public void setSslPort(String sslPort) {
        this.sslPort = sslPort;
        this.sslPorts = parsePortString(sslPort);
    }

    public void setSslPorts(int[] sslPorts) {
        this.sslPorts = sslPorts;
    }

    public void setSuccessTimes(int successTimes) {
        this.successTimes = successTimes;
    }

    public void setTcpPort(String tcpPort) {
        this.tcpPort = tcpPort;
        this.tcpPorts = parsePortString(tcpPort);
    }

    public void setTcpPorts(int[] tcpPorts) {
        this.tcpPorts = tcpPorts;
    }

    public void setTdnsPort(String tdnsPort) {
        this.tdnsPort = tdnsPort;
        this.tdnsPorts = parsePortString(tdnsPort);
    }

    public void setTdnsPorts(int[] tdnsPorts) {
        this.tdnsPorts = tdnsPorts;
    }

    public void setTestTimes(int testTimes) {
        this.testTimes = testTimes;
    }

    public void setTlsPort(String tlsPort) {
        this.tlsPort = tlsPort;
        this.tlsPorts = parsePortString(tlsPort);
    }

    public void setTlsPorts(int[] tlsPorts) {
        this.tlsPorts = tlsPorts;
    }

    public void setUdpPort(String udpPort) {
        this.udpPort = udpPort;
        this.udpPorts = parsePortString(udpPort);
    }

    public void setUdpPorts(int[] udpPorts) {
        this.udpPorts = udpPorts;
    }

    public void setXtcpPort(String xtcpPort) {
        this.xtcpPort = xtcpPort;
        this.xtcpPorts = parsePortString(xtcpPort);
    }

    public void setXtcpPorts(int[] xtcpPorts) {
        this.xtcpPorts = xtcpPorts;
    }

    public void setXudpPort(String xudpPort) {
        this.xudpPort = xudpPort;
        this.xudpPorts = parsePortString(xudpPort);
    }

    public void setXudpPorts(int[] xudpPorts) {
        this.xudpPorts = xudpPorts;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * Prints each raw port string and each parsed array through Arrays.toString, which renders a
     * null array as "null"; xtcpPort and xtcpPorts are not among the printed fields.
     */
    @Override
    public String toString() {
        return "IpBean{" +
                "ip='" + ip + '\'' +
                ", port=" + port +
                ", protocol='" + protocol + '\'' +
                ", tcpPort='" + tcpPort + '\'' +
                ", udpPort='" + udpPort + '\'' +
                ", sslPort='" + sslPort + '\'' +
                ", tlsPort='" + tlsPort + '\'' +
                ", icmpPort='" + icmpPort + '\'' +
                ", httpPort='" + httpPort + '\'' +
                ", httpsPort='" + httpsPort + '\'' +
                ", tdnsPort='" + tdnsPort + '\'' +
                ", dnsPort='" + dnsPort + '\'' +
                ", ssl1Port='" + ssl1Port + '\'' +
                ", ssl2Port='" + ssl2Port + '\'' +
                ", xudpPort='" + xudpPort + '\'' +
                ", udpPorts=" + Arrays.toString(udpPorts) +
                ", tcpPorts=" + Arrays.toString(tcpPorts) +
                ", sslPorts=" + Arrays.toString(sslPorts) +
                ", tlsPorts=" + Arrays.toString(tlsPorts) +
                ", icmpPorts=" + Arrays.toString(icmpPorts) +
                ", httpPorts=" + Arrays.toString(httpPorts) +
                ", httpsPorts=" + Arrays.toString(httpsPorts) +
                ", tdnsPorts=" + Arrays.toString(tdnsPorts) +
                ", dnsPorts=" + Arrays.toString(dnsPorts) +
                ", ssl1Ports=" + Arrays.toString(ssl1Ports) +
                ", ssl2Ports=" + Arrays.toString(ssl2Ports) +
                ", xudpPorts=" + Arrays.toString(xudpPorts) +
                ", zone='" + zone + '\'' +
                ", isBasic=" + isBasic +
                ", successTimes=" + successTimes +
                ", failedTimes=" + failedTimes +
                ", testTimes=" + testTimes +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The order of writes here is the wire format. The Parcel constructor must read the same types
     * in the same sequence, so adding, removing or reordering a field needs the same change in
     * both places. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fourteen strings come first: ip, then the thirteen raw port strings starting with tcp.
        parcel.writeString(ip);
        parcel.writeString(tcpPort);
        parcel.writeString(udpPort);

        parcel.writeString(sslPort);
        parcel.writeString(tlsPort);
        parcel.writeString(icmpPort);
        parcel.writeString(httpPort);
        parcel.writeString(httpsPort);
        parcel.writeString(tdnsPort);

        parcel.writeString(dnsPort);
        parcel.writeString(ssl1Port);
        parcel.writeString(ssl2Port);
        parcel.writeString(xudpPort);
        parcel.writeString(xtcpPort);

        // Thirteen int arrays come next. writeIntArray records a length of -1 for a null array,
        // and createIntArray on the read side turns that back into null, so unset arrays survive
        // the round trip as null.
        parcel.writeIntArray(udpPorts);
        parcel.writeIntArray(tcpPorts);
        parcel.writeIntArray(sslPorts);
        parcel.writeIntArray(tlsPorts);
        parcel.writeIntArray(icmpPorts);

        parcel.writeIntArray(httpPorts);
        parcel.writeIntArray(httpsPorts);
        parcel.writeIntArray(tdnsPorts);
        parcel.writeIntArray(dnsPorts);
        parcel.writeIntArray(ssl1Ports);
        parcel.writeIntArray(ssl2Ports);
        parcel.writeIntArray(xudpPorts);
        parcel.writeIntArray(xtcpPorts);

        // Trailing scalars. Here port and protocol come near the end rather than beside ip, and
        // the reader mirrors that placement.
        parcel.writeString(zone);
        parcel.writeInt(isBasic);
        parcel.writeInt(successTimes);
        parcel.writeInt(failedTimes);
        parcel.writeInt(port);
        parcel.writeString(protocol);
        parcel.writeInt(testTimes);
    }

    /**
     * Sets only the address; every port array stays null until a setter fills it.
     */
    public IpBean(String ip) {
        this.ip = ip;
    }

    /**
     * Called by CREATOR. It assigns fields directly instead of through the setters, so arrays come
     * back exactly as written and are not reparsed from the strings.
     */
    public IpBean(Parcel parcel) {
        ip = parcel.readString();
        tcpPort = parcel.readString();
        udpPort = parcel.readString();

        sslPort = parcel.readString();
        tlsPort = parcel.readString();
        icmpPort = parcel.readString();
        httpPort = parcel.readString();
        httpsPort = parcel.readString();
        tdnsPort = parcel.readString();

        dnsPort = parcel.readString();
        ssl1Port = parcel.readString();
        ssl2Port = parcel.readString();
        xudpPort = parcel.readString();
        xtcpPort = parcel.readString();


        // The array section starts with udp and then tcp, matching writeToParcel, while the string
        // section starts with tcp.
        udpPorts = parcel.createIntArray();
        tcpPorts = parcel.createIntArray();
        sslPorts = parcel.createIntArray();
        tlsPorts = parcel.createIntArray();
        icmpPorts = parcel.createIntArray();

        httpPorts = parcel.createIntArray();
        httpsPorts = parcel.createIntArray();
        tdnsPorts = parcel.createIntArray();
        dnsPorts = parcel.createIntArray();
        ssl1Ports = parcel.createIntArray();
        ssl2Ports = parcel.createIntArray();
        xudpPorts = parcel.createIntArray();
        xtcpPorts = parcel.createIntArray();

        zone = parcel.readString();
        isBasic = parcel.readInt();
        successTimes = parcel.readInt();
        failedTimes = parcel.readInt();
        port = parcel.readInt();
        protocol = parcel.readString();

        testTimes = parcel.readInt();
    }

    /**
     * The platform looks up this public static field to rebuild single instances and typed arrays
     * from a parcel.
     */
    public static final Parcelable.Creator<IpBean> CREATOR = new Creator<IpBean>() {

        @Override
        public IpBean createFromParcel(Parcel parcel) {
            return new IpBean(parcel);
        }

        @Override
        public IpBean[] newArray(int size) {
            return new IpBean[size];
        }
    };

}
