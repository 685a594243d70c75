/*
 * Request bean filled by the caller and sent by the native client. accessCode comes from
 * DTRegisterResponse.getReturnedAccessCode, which links register and activation.
 */
package me.elrania.app.im.datatype;

/**
 * Activation command (rest type 777): the access code from the register answer and the push token.
 */
public class DTActivationCmd extends DTRestCallBase {
    public int accessCode;
    public String pushMsgToken;
    public int pushServerProviderType;
    public String simCC;
    public boolean isSimulator;
    /**
     * BOOL.TRUE or BOOL.FALSE.
     */
    public int isRooted;
    public String clientInfo;

    /**
     * Sets only the code and token. The other fields stay null, false or 0 until the caller
     * assigns them.
     */
    public DTActivationCmd(int accessCode, String pushMsgToken) {
        this.accessCode = accessCode;
        this.pushMsgToken = pushMsgToken;
    }

    @Override
    public String toString() {
        // Appends every field to the base description, including pushMsgToken and clientInfo.
        return super.toString() + " accessCode : " + accessCode + " pushMsgToken : " + pushMsgToken
                + " pushServerProviderType : " + pushServerProviderType + " simCC : " + simCC
                + " isSimulator : " + isSimulator + " isRooted : " + isRooted + " clientInfo : " + clientInfo;
    }
}
