/*
 * The server picks howToGetCode. Only accessCode is read back, through the getter.
 */
package me.elrania.app.im.datatype;

/**
 * Answer to the register command (rest type 776). The access code it returns is what the
 * activation command is sent with.
 */
public class DTRegisterResponse extends DTRestCallBase {
    public int howToGetCode;
    public int accessCode;

    /**
     * Returns the accessCode field unchanged. A reply that never filled it gives 0.
     */
    public int getReturnedAccessCode() {
        return accessCode;
    }

    @Override
    public String toString() {
        return super.toString() + " howToGetCode : " + howToGetCode + " accessCode : " + accessCode;
    }
}
