/*
 * Mutable record of one device's app version, client version, device id, push message token and
 * token version, with unchecked getters and setters and a short toString for logs.
 */
package me.elrania.app.im.appfeature;

public class DeviceAppInfo {
    private String appVersion;
    private int clientVersion;
    private String deviceId;
    private String pushMessageToken;
    private int tokenVersion;

    public String getAppVersion() {
        return this.appVersion;
    }

    public int getClientVersion() {
        return this.clientVersion;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getPushMessageToken() {
        return this.pushMessageToken;
    }

    public int getTokenVersion() {
        return this.tokenVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPushMessageToken(String pushMessageToken) {
        this.pushMessageToken = pushMessageToken;
    }

    public void setTokenVersion(int tokenVersion) {
        this.tokenVersion = tokenVersion;
    }

    /**
     * Prints only deviceId and appVersion, so the push token and both version numbers never reach
     * a log line built from it; a null field prints as the text null through string concatenation.
     */
    public String toString() {
        return "deviceId = " + this.deviceId + " appVersion = " + this.appVersion;
    }
}
