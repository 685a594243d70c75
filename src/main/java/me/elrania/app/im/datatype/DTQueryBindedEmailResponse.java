/*
 * Raw strings as the server sends them. The list may be null when the native client fills nothing.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

/**
 * The e-mail addresses bound to this user.
 */
public class DTQueryBindedEmailResponse extends DTRestCallBase {
    public ArrayList<String> aRawEmails;
}
