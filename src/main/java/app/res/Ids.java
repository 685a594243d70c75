/*
 * Gives each view id of the app.res resources a constant, copied from the R.id field of the same
 * name. Nothing is imported, so R here is the class in package app.res itself. The values are read
 * once, when Ids is initialized, and do not change afterwards. The class holds only static int
 * fields, with no methods and no other state.
 */
package app.res;

/**
 * View ids.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class Ids {
    /**
     * The name on the right must be spelled exactly as the resource is named, since R.id has one
     * field per resource name and a mismatch does not compile. These fields count as compile-time
     * constants only if the R.id fields are themselves final constants. Only then can they be used
     * as switch case labels and be inlined into callers.
     */
    public static final int bit_html_error_view = R.id.bit_html_error_view;
    public static final int bit_html_retry_icon = R.id.bit_html_retry_icon;
    public static final int bit_html_webview = R.id.bit_html_webview;
    public static final int bit_web_view_error_back = R.id.bit_web_view_error_back;
    public static final int bottom_task_view = R.id.bottom_task_view;
    public static final int box_layout = R.id.box_layout;
    /**
     * Each constant keeps the resource name as it stands, even when short or oddly spelled. The
     * constant alone can be renamed, but its name then no longer matches the resource whose id it
     * holds.
     */
    public static final int btn = R.id.btn;
    public static final int cancle_view = R.id.cancle_view;
    public static final int cb_log = R.id.cb_log;
    public static final int channel_view = R.id.channel_view;
    public static final int close_view = R.id.close_view;
    public static final int content_view = R.id.content_view;
    public static final int cyc_list_View = R.id.cyc_list_View;
    public static final int et_content = R.id.et_content;
    public static final int et_ip = R.id.et_ip;
    public static final int feed_back_view = R.id.feed_back_view;
    public static final int ff_top_sub_view = R.id.ff_top_sub_view;
    public static final int fl_default_ad = R.id.fl_default_ad;
    public static final int go_premium_view = R.id.go_premium_view;
    public static final int group_view = R.id.group_view;
    public static final int guide_view = R.id.guide_view;
    public static final int iv_ad_img = R.id.iv_ad_img;
    public static final int iv_close = R.id.iv_close;
    public static final int iv_confirm_icon = R.id.iv_confirm_icon;
    public static final int iv_icon = R.id.iv_icon;
    public static final int iv_loading = R.id.iv_loading;
    public static final int iv_menu_view = R.id.iv_menu_view;
    public static final int left_itme_view = R.id.left_itme_view;
    public static final int left_sub_view = R.id.left_sub_view;
    public static final int ll_back = R.id.ll_back;
    public static final int ll_choose_country_view = R.id.ll_choose_country_view;
    public static final int ll_confirm = R.id.ll_confirm;
    public static final int ll_empty_view = R.id.ll_empty_view;
    public static final int ll_main_time_view = R.id.ll_main_time_view;
    public static final int ll_right_menu = R.id.ll_right_menu;
    public static final int ll_view = R.id.ll_view;
    public static final int logo_view = R.id.logo_view;
    public static final int main_time_left_more_view = R.id.main_time_left_more_view;
    public static final int not_now_view = R.id.not_now_view;
    public static final int ok_view = R.id.ok_view;
    public static final int progress_bar = R.id.progress_bar;
    public static final int radiogroup = R.id.radiogroup;
    public static final int rate_now_view = R.id.rate_now_view;
    public static final int refresh_view = R.id.refresh_view;
    public static final int scroview = R.id.scroview;
    public static final int share_friend_view = R.id.share_friend_view;
    public static final int sky_drawerLayout = R.id.sky_drawerLayout;
    public static final int sky_share_recycler = R.id.sky_share_recycler;
    /**
     * ViewIds in app.res.values has its own spinner, drawn from the R it imports. The two are
     * separate fields, and which value a caller gets depends on which class it names.
     */
    public static final int spinner = R.id.spinner;
    public static final int start_now_view = R.id.start_now_view;
    public static final int time_left_view = R.id.time_left_view;
    public static final int to_sub_item_view = R.id.to_sub_item_view;
    public static final int top_iv_view = R.id.top_iv_view;
    public static final int top_sub_view = R.id.top_sub_view;
    public static final int tv_about_view = R.id.tv_about_view;
    public static final int tv_confirm = R.id.tv_confirm;
    public static final int tv_force_btn = R.id.tv_force_btn;
    public static final int tv_help_view = R.id.tv_help_view;
    public static final int tv_hint = R.id.tv_hint;
    public static final int tv_ins_view = R.id.tv_ins_view;
    public static final int tv_restore_view = R.id.tv_restore_view;
    public static final int tv_reward_value = R.id.tv_reward_value;
    public static final int tv_share_view = R.id.tv_share_view;
    public static final int tv_smart_view = R.id.tv_smart_view;
    public static final int tv_submit = R.id.tv_submit;
    public static final int tv_timer = R.id.tv_timer;
    /**
     * tv_title also exists in ViewIds, read from the R that class imports, so a caller must name
     * the class whose R matches the layout it inflated.
     */
    public static final int tv_title = R.id.tv_title;
    public static final int update_close_view = R.id.update_close_view;
    public static final int view_back = R.id.view_back;
    public static final int view_title = R.id.view_title;
    public static final int vpn_copy_view = R.id.vpn_copy_view;
    public static final int vpn_id_view = R.id.vpn_id_view;
    public static final int vpn_ratingBar = R.id.vpn_ratingBar;
    public static final int wel_bottom_tips = R.id.wel_bottom_tips;
    /**
     * The list runs in alphabetical order. Adding in order makes it easy to see that a name is
     * already present before adding it twice.
     */
    public static final int wev = R.id.wev;
}
