/*
 * Re-exposes view and menu-item ids from the generated R class under their resource names for the
 * VPN debug screens.
 */
package shared.vpn.debug;

import com.pellezo.vpn.R;

/**
 * View and menu-item ids of the VPN debug fragments.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class ViewIds {
    /**
     * Each value equals the R.id field of the same name, so if a resource id is renamed or removed
     * the build fails here until the constant changes too.
     */
    public static final int action_clear = R.id.action_clear;
    public static final int action_copy = R.id.action_copy;
    public static final int action_share = R.id.action_share;
    public static final int action_start_record = R.id.action_start_record;
    public static final int action_stop_record = R.id.action_stop_record;
    public static final int btn_connect = R.id.btn_connect;
    public static final int loading = R.id.loading;
    public static final int tv_debug_info = R.id.tv_debug_info;
    public static final int tv_session = R.id.tv_session;
    public static final int tv_vpn_record = R.id.tv_vpn_record;
}
