/*
 * Request bean. Every field is assigned by the caller before sending, since there is no
 * constructor.
 */
package me.elrania.app.im.datatype;

/**
 * Register command (rest type 776): describes the device; the answer carries the access code.
 */
public class DTRegisterCmd extends DTRestCallBase {
    public int osType;
    public String deviceModel;
    public String deviceOSVer;
    public String deviceName;
    public int countryCode;
    public int areaCode;
    public String simCC;
    public boolean isSimulator;
    /**
     * BOOL.TRUE or BOOL.FALSE.
     */
    public int isRooted;
    public String clientInfo;

    @Override
    public String toString() {
        // Appends every device field, clientInfo included, to the base description.
        return super.toString() + " osType : " + osType + " deviceModel : " + deviceModel + " deviceOSVer : "
                + deviceOSVer + " deviceName : " + deviceName + " countryCode : " + countryCode + " areaCode : "
                + areaCode + " simCC : " + simCC + " isSimulator : " + isSimulator + " isRooted : " + isRooted
                + " clientInfo : " + clientInfo;
    }
}
