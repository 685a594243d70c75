/*
 * Plain mutable holder; unassigned fields stay 0 or null.
 */
package me.elrania.app.im.util;

/**
 * Mobile carrier as the native client asks for it: country and network codes and the name.
 */
public class CarrierInfo {
    public int mcc;
    public int mnc;
    public String carrierName;
}
