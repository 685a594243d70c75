/*
 * Collects what a connect call reports: a result code, the public address in both numeric and text
 * form, the private IPv4 text, a client cookie, extra JSON text, a connect tag and an ip JSON
 * string. Most fields are private behind accessors. connectTag and ipJson are also public, so
 * those two can be written directly as well as through setters.
 */
package me.elrania.app.vpn.beans;

public class OnConnectBean {
    private int result;
    /**
     * The long form of the public address, kept apart from the text form below. Nothing here keeps
     * the two in step.
     */
    private long publicXipAddress;
    private String publicIpv4Address;
    private String privateIpv4Address;
    private long clientCookie;
    /**
     * Raw JSON text, not parsed here.
     */
    private String extraJsonInfo;
    public long connectTag;
    public String ipJson;

    public long getClientCookie() {
        return clientCookie;
    }

    public long getConnectTag() {
        return connectTag;
    }

    public String getExtraJsonInfo() {
        return extraJsonInfo;
    }

    public String getIpJson() {
        return ipJson;
    }

    public String getPrivateIpv4Address() {
        return privateIpv4Address;
    }

    public String getPublicIpv4Address() {
        return publicIpv4Address;
    }

    public long getPublicXipAddress() {
        return publicXipAddress;
    }

    public int getResult() {
        return result;
    }

    public void setClientCookie(long clientCookie) {
        this.clientCookie = clientCookie;
    }

    public void setConnectTag(long connectTag) {
        this.connectTag = connectTag;
    }

    public void setExtraJsonInfo(String extraJsonInfo) {
        this.extraJsonInfo = extraJsonInfo;
    }

    public void setIpJson(String ipJson) {
        this.ipJson = ipJson;
    }

    public void setPrivateIpv4Address(String privateIpv4Address) {
        this.privateIpv4Address = privateIpv4Address;
    }

    public void setPublicIpv4Address(String publicIpv4Address) {
        this.publicIpv4Address = publicIpv4Address;
    }

    public void setPublicXipAddress(long publicXipAddress) {
        this.publicXipAddress = publicXipAddress;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Prints all eight fields. A null string field prints as 'null' inside the quotes, which
        // looks the same as the literal text null.
        return "OnConnectBean{" +
                "result=" + result +
                ", publicXipAddress=" + publicXipAddress +
                ", publicIpv4Address='" + publicIpv4Address + '\'' +
                ", privateIpv4Address='" + privateIpv4Address + '\'' +
                ", clientCookie=" + clientCookie +
                ", extraJsonInfo='" + extraJsonInfo + '\'' +
                ", connectTag=" + connectTag +
                ", ipJson='" + ipJson + '\'' +
                '}';
    }
}
