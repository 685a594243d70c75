/*
 * Re-exposes two menu ids from the generated R class under their resource names, so debug code can
 * refer to menus without importing R.
 */
package shared.vpn.debug;

import com.pellezo.vpn.R;

/**
 * Menus of the VPN debug fragments (the same menus as app.layout.LayoutIds).
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class MenuRes {
    public static final int vpn_info_fragment = R.menu.vpn_info_fragment;
    public static final int vpnfragment = R.menu.vpnfragment;
}
