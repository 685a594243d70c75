/*
 * Gives each layout of the app.res resources a constant, copied from the R.layout field of the
 * same name, with R again the class of package app.res. Unlike Ids, the list is not in
 * alphabetical order, so search the whole list before adding a layout. Layouts of the debug
 * fragments are kept apart, in LayoutRes.
 */
package app.res;

/**
 * Layouts.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class LayoutIds {
    /**
     * The value is fixed when LayoutIds is initialized. It is a compile-time constant, usable as a
     * switch label, only if the R.layout field is final.
     */
    public static final int ui_vpn_main_view = R.layout.ui_vpn_main_view;
    public static final int ui_vpn_support_view = R.layout.ui_vpn_support_view;
    public static final int activity_smat_proxy_layout_view = R.layout.activity_smat_proxy_layout_view;
    public static final int activity_default_ad = R.layout.activity_default_ad;
    public static final int dialog_protocol_test = R.layout.dialog_protocol_test;
    public static final int ui_vpn_main_top_menu = R.layout.ui_vpn_main_top_menu;
    public static final int ui_vpn_main_top_te_view = R.layout.ui_vpn_main_top_te_view;
    public static final int force_vpn_share_view = R.layout.force_vpn_share_view;
    public static final int dialog_motivational_task_reward_main = R.layout.dialog_motivational_task_reward_main;
    public static final int dialog_motivational_task_main = R.layout.dialog_motivational_task_main;
    public static final int dialog_motivational_task_loading = R.layout.dialog_motivational_task_loading;
    public static final int dialog_use_limit_view = R.layout.dialog_use_limit_view;
    public static final int dialog_evaluate_app_view = R.layout.dialog_evaluate_app_view;
    public static final int dialog_connect_dis_location_guide_view = R.layout.dialog_connect_dis_location_guide_view;
    public static final int dialog_connect_dis_guide_view = R.layout.dialog_connect_dis_guide_view;
    public static final int dialog_evaluate_guide_view = R.layout.dialog_evaluate_guide_view;
    public static final int dialog_top_heart_view = R.layout.dialog_top_heart_view;
    public static final int dialog_connect_failed_view = R.layout.dialog_connect_failed_view;
    public static final int dialog_activation_failed_view = R.layout.dialog_activation_failed_view;
    public static final int dialog_country_share_view = R.layout.dialog_country_share_view;
    /**
     * The name on the right must match the layout file's name exactly, since R.layout has one
     * field per file; a wrong name does not compile.
     */
    public static final int test_spinner_item = R.layout.test_spinner_item;
    public static final int activity_splash = R.layout.activity_splash;
    public static final int activity_welcome = R.layout.activity_welcome;
    public static final int activity_gdpr = R.layout.activity_gdpr;
    public static final int magic_vpn_html = R.layout.magic_vpn_html;
}
