/*
 * Request bean. The caller sets both fields before sending.
 */
package me.elrania.app.im.datatype;

/**
 * Push token upload (rest type 770).
 */
public class DTRegisterPushToken extends DTRestCallBase {
    public int pushServerProviderType;
    public String pushToken;
}
