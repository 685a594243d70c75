/*
 * Both ids are longs that the native client fills. toString adds them to the base fields.
 */
package me.elrania.app.im.datatype;

/**
 * Answer to the activation command (rest type 777): the user id the server gave this device and
 * its public id.
 */
public class DTActivationResponse extends DTRestCallBase {
    public long userID;
    public long publicUserID;

    @Override
    public String toString() {
        return super.toString() + " userID : " + userID + " publicUserID : " + publicUserID;
    }
}
