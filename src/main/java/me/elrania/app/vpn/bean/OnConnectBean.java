/*
 * Holds the values reported when a connection is made: a result code, a public address as both a
 * long and a string, a private IPv4 string, a client cookie, extra JSON text and a connect tag.
 * toString dumps all of them for logging.
 */
package me.elrania.app.vpn.bean;

public class OnConnectBean {
    private int result;
    /**
     * The long and string forms of the public address are set separately, and nothing here keeps
     * them consistent.
     */
    private long publicXipAddress;
    private String publicIpv4Address;
    private String privateIpv4Address;
    private long clientCookie;
    /**
     * Raw JSON text that this class does not parse.
     */
    private String extraJsonInfo;
    /**
     * Unlike the other fields it is public, so it can be changed directly as well as through
     * setConnectTag.
     */
    public int connectTag;

    public long getClientCookie() {
        return clientCookie;
    }

    public int getConnectTag() {
        return connectTag;
    }

    public String getExtraJsonInfo() {
        return extraJsonInfo;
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

    public void setConnectTag(int connectTag) {
        this.connectTag = connectTag;
    }

    public void setExtraJsonInfo(String extraJsonInfo) {
        this.extraJsonInfo = extraJsonInfo;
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
        return "OnConnectBean{" +
                "result=" + result +
                ", publicXipAddress=" + publicXipAddress +
                ", publicIpv4Address='" + publicIpv4Address + '\'' +
                ", privateIpv4Address='" + privateIpv4Address + '\'' +
                ", clientCookie=" + clientCookie +
                ", extraJsonInfo='" + extraJsonInfo + '\'' +
                ", connectTag=" + connectTag +
                '}';
    }
}
