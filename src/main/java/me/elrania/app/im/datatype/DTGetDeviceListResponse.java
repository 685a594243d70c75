/*
 * Holds one element per device. Callers use the list size as the device count.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

/**
 * The devices already activated under this user.
 */
public class DTGetDeviceListResponse extends DTRestCallBase {
    public ArrayList<DTDeviceElement> aDevicesAlreadyActived;
}
