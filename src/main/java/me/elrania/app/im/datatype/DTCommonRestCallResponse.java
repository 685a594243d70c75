/*
 * The format of data depends on which call the command tag names. Callers parse it themselves.
 */
package me.elrania.app.im.datatype;

/**
 * Answer to a common rest call (rest type 2304). The command tag is the type of the call it
 * answers; data is the answer's body as JSON.
 */
public class DTCommonRestCallResponse extends DTRestCallBase {
    public String data;

    @Override
    public String toString() {
        return super.toString() + " data : " + data;
    }
}
