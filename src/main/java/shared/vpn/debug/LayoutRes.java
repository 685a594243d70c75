/*
 * Re-exposes two layout ids from the generated R class under their resource names for the VPN
 * debug fragments.
 */
package shared.vpn.debug;

import com.pellezo.vpn.R;

/**
 * Layouts of the VPN debug fragments.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class LayoutRes {
    public static final int fragment_home = R.layout.fragment_home;
    public static final int vpn_connected_info = R.layout.vpn_connected_info;
}
