/*
 * Request bean built through the constructor. The device identifiers and clientInfo are assigned
 * afterwards.
 */
package me.elrania.app.im.datatype;

/**
 * Login command (rest type 258): login type, token and the position sent with the login.
 */
public class DTLoginCmd extends DTRestCallBase {
    public int loginType;
    public String token;
    public float latitude;
    public float longitude;
    public String androidId;
    public String macAddress;
    public String IMEI;
    public String clientInfo;

    /**
     * The device identifier fields start as null until the caller sets them.
     */
    public DTLoginCmd(int loginType, String token, float latitude, float longitude) {
        this.loginType = loginType;
        this.token = token;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // token, macAddress and IMEI are left out of this text.
        return super.toString() + " loginType : " + loginType + " latitude : " + latitude + " longitude : "
                + longitude + " androidId : " + androidId + " clientInfo : " + clientInfo;
    }
}
