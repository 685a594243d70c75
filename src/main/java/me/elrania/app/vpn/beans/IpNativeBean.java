/*
 * Describes one server endpoint: its ip, a server id, a type string, and a port for each transport
 * variant it offers, from dns, http and https through the ssl, tls, tcp, udp and x-prefixed kinds.
 * Every value, ports included, is a String, so callers parse ports themselves and a missing port
 * stays null. Its text form is not built by hand here but comes from JsonUtils, so logging an
 * instance yields JSON text.
 */
package me.elrania.app.vpn.beans;

import me.elrania.app.vpn.utils.JsonUtils;

public class IpNativeBean {
    /**
     * Each port is stored as text exactly as set. No range or numeric check happens here, so a
     * non-numeric or empty value reaches readers unchanged.
     */
    private String dnsPort;
    private String httpPort;
    private String httpsPort;
    /**
     * The address is plain text; nothing here checks whether it is IPv4 or IPv6, or even well
     * formed.
     */
    private String ip;
    private String serverId;
    private String ssl1Port;
    private String ssl2Port;
    private String sslPort;
    private String tcpPort;
    private String tdnsPort;
    private String tlsPort;
    private String type;
    private String udpPort;
    private String xtcpPort;
    private String xudpPort;

    public String getDnsPort() {
        return dnsPort;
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

    public String getTcpPort() {
        return tcpPort;
    }

    public String getTdnsPort() {
        return tdnsPort;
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

    public void setDnsPort(String dnsPort) {
        this.dnsPort = dnsPort;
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

    public void setTcpPort(String tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setTdnsPort(String tdnsPort) {
        this.tdnsPort = tdnsPort;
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

    @Override
    public String toString() {
        // Delegates to JsonUtils.Object2Json, so the printed form follows that utility's rules
        // rather than a fixed field list here.
        return JsonUtils.Object2Json(this);
    }
}
