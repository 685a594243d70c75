/*
 * The bean stands alone instead of extending DTRestCallBase. toString has no base part to prepend.
 */
package me.elrania.app.im.datatype;

/**
 * Answer to the login command (rest type 258). The callers read errCode and reason as fields, so
 * this bean carries its own public fields; errCode 0 is a successful login.
 */
public class DTLoginResponse {
    public int errCode;
    public String reason;
    public int friendVersionCode;
    public int profileVersionCode;
    /**
     * Seconds left in a server maintenance (errCode 60506).
     */
    public int remainTime;
    public String clientIp;
    /**
     * BOOL.TRUE when the server holds no push token for this device.
     */
    public int pushTokenEmpty;
    public int codecVersionCode;
    public int configVersionCode;
    public int user_offlineMsgCount;
    public int countryCode;
    public String isoCountryCode;
    /**
     * Server time in milliseconds.
     */
    public long currentServerTime;
    /**
     * The ad switch state the server sets for this user (SkyAppInfo keeps it, 1 = on).
     */
    public int isHostOnR;

    @Override
    public String toString() {
        // friendVersionCode, profileVersionCode and codecVersionCode are not included in this
        // text.
        return " errCode : " + errCode + " reason : " + reason + " clientIp : " + clientIp
                + " pushTokenEmpty : " + pushTokenEmpty + " configVersionCode : " + configVersionCode
                + " offlineMsgCount : " + user_offlineMsgCount + " countryCode : " + countryCode
                + " isoCountryCode : " + isoCountryCode + " currentServerTime : " + currentServerTime
                + " isHostOnR : " + isHostOnR + " remainTime : " + remainTime;
    }
}
