/*
 * Integer constants naming layout resources, so code can refer to each layout by name instead of a
 * raw number.
 */
package app.layout;

public final class LayoutIds {
    public static final int abc = 2131558400;
    public static final int activity_main_drawer = 2131558401;
    public static final int log_detail_fragment = 2131558402;
    public static final int netstat = 2131558403;
    public static final int url_test = 2131558404;
    public static final int vpn_info_fragment = 2131558405;
    public static final int vpnfragment = 2131558406;
}
