/*
 * Holds the configuration screen's view ids as constants, each copying the R.id of the same name,
 * so code can refer to them through this class. Removing or renaming one of those resources breaks
 * compilation here, which keeps the two in step.
 */
package app.vpn.client;

import com.pellezo.vpn.R;

/**
 * View ids of the QA configuration screen.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class ViewIds {
    /**
     * The constants are in alphabetical order, and each equals its R.id value. For example,
     * btn_save is exactly R.id.btn_save, so either name finds the same view.
     */
    public static final int btn_coupon = R.id.btn_coupon;
    public static final int btn_coupon_bonus = R.id.btn_coupon_bonus;
    public static final int btn_save = R.id.btn_save;
    public static final int cb_configuration_kiip_debug_mode = R.id.cb_configuration_kiip_debug_mode;
    public static final int cb_configuration_kiip_enable = R.id.cb_configuration_kiip_enable;
    public static final int cb_use_server_config = R.id.cb_use_server_config;
    public static final int config_activity_button_back = R.id.config_activity_button_back;
    public static final int config_title = R.id.config_title;
    public static final int et_configuration_adposition_list = R.id.et_configuration_adposition_list;
    public static final int et_configuration_duration = R.id.et_configuration_duration;
    public static final int et_configuration_dynamic_video_list = R.id.et_configuration_dynamic_video_list;
    public static final int et_configuration_list = R.id.et_configuration_list;
    public static final int et_configuration_list_new = R.id.et_configuration_list_new;
    public static final int et_configuration_list_old = R.id.et_configuration_list_old;
    public static final int et_configuration_mediabrix = R.id.et_configuration_mediabrix;
    public static final int et_configuration_placement_id = R.id.et_configuration_placement_id;
    public static final int et_configuration_placement_id_times = R.id.et_configuration_placement_id_times;
    public static final int et_configuration_playtimes = R.id.et_configuration_playtimes;
    public static final int et_configuration_vpn_list = R.id.et_configuration_vpn_list;
}
