/*
 * Gives string resources of app.res constants, copied from the R.string fields of the same names;
 * R is the class of package app.res, as nothing is imported. The values are resource ids, not the
 * text itself. A caller still resolves them through a Context or Resources to get the string shown
 * to the user.
 */
package app.res;

/**
 * Strings.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class Strings {
    /**
     * Fields are set when Strings is initialized and are compile-time constants only if the
     * R.string fields are final. The list is kept in alphabetical order.
     */
    public static final int app_name = R.string.app_name;
    public static final int common_request_failed = R.string.common_request_failed;
    public static final int connect_best_servers_ip = R.string.connect_best_servers_ip;
    public static final int connect_switch_ip = R.string.connect_switch_ip;
    public static final int force_add_server_content = R.string.force_add_server_content;
    public static final int force_dis_guide_b_view = R.string.force_dis_guide_b_view;
    public static final int force_dis_guide_view = R.string.force_dis_guide_view;
    public static final int force_get_another_free_plan_btn = R.string.force_get_another_free_plan_btn;
    public static final int force_get_free_plan_btn = R.string.force_get_free_plan_btn;
    public static final int force_get_free_plan_by_share_btn = R.string.force_get_free_plan_by_share_btn;
    public static final int force_get_free_plan_title = R.string.force_get_free_plan_title;
    public static final int force_get_plan_success_title = R.string.force_get_plan_success_title;
    public static final int force_link_copy_content = R.string.force_link_copy_content;
    public static final int force_main_drawer_ding_id = R.string.force_main_drawer_ding_id;
    public static final int force_no_plan_title = R.string.force_no_plan_title;
    public static final int force_not_app_toast_content = R.string.force_not_app_toast_content;
    public static final int force_remove_ad_content = R.string.force_remove_ad_content;
    public static final int force_share_content_view = R.string.force_share_content_view;
    public static final int force_share_show_content = R.string.force_share_show_content;
    public static final int force_unlock_content = R.string.force_unlock_content;
    public static final int force_watch_ads_no_times = R.string.force_watch_ads_no_times;
    public static final int force_watch_ads_number_of_times = R.string.force_watch_ads_number_of_times;
    public static final int magic_vpn_support_network = R.string.magic_vpn_support_network;
    public static final int magic_vpn_support_other = R.string.magic_vpn_support_other;
    public static final int magic_vpn_support_product = R.string.magic_vpn_support_product;
    public static final int magic_vpn_support_purchase = R.string.magic_vpn_support_purchase;
    public static final int magic_vpn_support_suggest = R.string.magic_vpn_support_suggest;
    public static final int main_copy_content = R.string.main_copy_content;
    public static final int main_last_time_zone_desc = R.string.main_last_time_zone_desc;
    /**
     * resources2.StringRes has a sky_ok too, read from the R it imports. The two fields are
     * separate, and the value a caller gets depends on the class it names.
     */
    public static final int sky_ok = R.string.sky_ok;
    public static final int sky_senddiagnostic = R.string.sky_senddiagnostic;
    public static final int support = R.string.support;
    public static final int vpn_is_connecting = R.string.vpn_is_connecting;
    /**
     * The name on the right must match the string's resource name exactly, spelling included,
     * since R.string has one field per name.
     */
    public static final int wel_bottom_term = R.string.wel_bottom_term;
}
