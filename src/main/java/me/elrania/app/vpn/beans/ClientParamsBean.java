/*
 * Carries client details (country code, device name, OS type, version code and a TLS session
 * string) for serialization with fastjson. The JSONField annotations on the TLSSession field and
 * on its accessors fix the JSON key as TLSSession for both writing and reading.
 */
package me.elrania.app.vpn.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class ClientParamsBean {

    private String countryCode;
    private String deviceName;
    private int osType;
    private String versionCode;
    @JSONField(name = "TLSSession")
    public String TLSSession;

    public String getCountryCode() {
        return countryCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getOsType() {
        return osType;
    }

    @JSONField(name = "TLSSession")
    public String getTLSSession() {
        return TLSSession;
    }
    @JSONField(name = "TLSSession")
    public void setTLSSession(String TLSSession) {
        this.TLSSession = TLSSession;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        // toString leaves out TLSSession and puts quotes around osType even though it is an int.
        return "ClientParams{" +
                "countryCode='" + countryCode + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", osType='" + osType + '\'' +
                ", VersionCode='" + versionCode + '\'' +
                '}';
    }

    public ClientParamsBean(String countryCode, String deviceName, int osType, String versionCode) {
        this.countryCode = countryCode;
        this.deviceName = deviceName;
        this.osType = osType;
        this.versionCode = versionCode;
    }

    /**
     * Leaves every field at its default (null, or 0 for osType), so the bean can be filled through
     * its setters.
     */
    public ClientParamsBean() {
    }
}
