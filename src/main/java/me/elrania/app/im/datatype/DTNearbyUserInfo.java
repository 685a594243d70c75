/*
 * Pairs a DTUserInfo with a float distance; both fields are private.
 */
package me.elrania.app.im.datatype;

public class DTNearbyUserInfo {
    private DTUserInfo user;
    private float     distance;
}
