/*
 * Gives the debug fragments' layouts constants, copied from the R.layout fields of the same names.
 * Here R is the imported class, not the one of package app.res that LayoutIds reads.
 */
package app.res.values;

import com.pellezo.vpn.R;

/**
 * Layouts of the debug fragments.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class LayoutRes {
    /**
     * Values are fixed when LayoutRes is initialized; keep the list in alphabetical order, as it
     * is now.
     */
    public static final int fragment_device = R.layout.fragment_device;
    public static final int fragment_log = R.layout.fragment_log;
    public static final int fragment_log_content = R.layout.fragment_log_content;
    public static final int fragment_netstat = R.layout.fragment_netstat;
    public static final int fragment_network_interface = R.layout.fragment_network_interface;
    public static final int fragment_ping = R.layout.fragment_ping;
    public static final int invi_test_page_view = R.layout.invi_test_page_view;
    public static final int list_array_item = R.layout.list_array_item;
}
