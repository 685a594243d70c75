/*
 * Holds six fixed integer identifiers as public static final int constants. Java copies
 * compile-time constants into each class that reads them, so a changed value takes effect there
 * only after those classes are recompiled.
 */
package app.resources2;

public final class ResourceIds {
    public static final int firebaseconfig = 2132082689;
    public static final int standalone_badge = 2132082692;
    public static final int standalone_badge_gravity_bottom_end = 2132082693;
    public static final int standalone_badge_gravity_bottom_start = 2132082694;
    public static final int standalone_badge_gravity_top_start = 2132082695;
    public static final int standalone_badge_offset = 2132082696;
}
