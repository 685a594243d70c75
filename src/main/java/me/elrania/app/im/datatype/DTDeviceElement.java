package me.elrania.app.im.datatype;

/**
 * One device of the user's device list; the app only counts them.
 */
public class DTDeviceElement {
}
