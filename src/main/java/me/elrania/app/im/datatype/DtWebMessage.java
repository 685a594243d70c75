package me.elrania.app.im.datatype;

/**
 * A web notification the native client passes on; the app does not read it.
 */
public class DtWebMessage {
}
