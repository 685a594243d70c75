/*
 * Mirrors R.id values under the same names as public constants and holds no logic. Each value
 * comes from the R field of the same name, so a constant whose resource id is gone makes the class
 * fail to compile.
 */
package app.ui.layout;

import com.pellezo.vpn.R;

/**
 * View and menu-item ids of the debug activities.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class ViewIds {
    /**
     * The menu-item ids come first because names sort by resource name and action_ sorts first.
     */
    public static final int action_copy_url = R.id.action_copy_url;
    public static final int action_search = R.id.action_search;
    /**
     * The numbered button ids run in string order, not number order: btn__1, btn__10 up to
     * btn__19, then btn__2, btn__20 and so on. A new one goes where its name sorts; for example,
     * btn__32 would follow btn__31 and come before btn__4.
     */
    public static final int btn__1 = R.id.btn__1;
    public static final int btn__10 = R.id.btn__10;
    public static final int btn__11 = R.id.btn__11;
    public static final int btn__12 = R.id.btn__12;
    public static final int btn__13 = R.id.btn__13;
    public static final int btn__14 = R.id.btn__14;
    public static final int btn__15 = R.id.btn__15;
    public static final int btn__16 = R.id.btn__16;
    public static final int btn__17 = R.id.btn__17;
    public static final int btn__18 = R.id.btn__18;
    public static final int btn__19 = R.id.btn__19;
    public static final int btn__2 = R.id.btn__2;
    public static final int btn__20 = R.id.btn__20;
    public static final int btn__21 = R.id.btn__21;
    public static final int btn__22 = R.id.btn__22;
    public static final int btn__23 = R.id.btn__23;
    public static final int btn__24 = R.id.btn__24;
    public static final int btn__25 = R.id.btn__25;
    public static final int btn__26 = R.id.btn__26;
    public static final int btn__27 = R.id.btn__27;
    public static final int btn__28 = R.id.btn__28;
    public static final int btn__29 = R.id.btn__29;
    public static final int btn__3 = R.id.btn__3;
    public static final int btn__30 = R.id.btn__30;
    public static final int btn__31 = R.id.btn__31;
    public static final int btn__4 = R.id.btn__4;
    public static final int btn__5 = R.id.btn__5;
    public static final int btn__6 = R.id.btn__6;
    public static final int btn__7 = R.id.btn__7;
    public static final int btn__8 = R.id.btn__8;
    public static final int btn__9 = R.id.btn__9;
    /**
     * From here the names return to alphabetical order by resource name, so config_, drawerLayout,
     * edit_ and the rest keep their place by their leading letters.
     */
    public static final int config_activity_button_back = R.id.config_activity_button_back;
    public static final int drawerLayout = R.id.drawerLayout;
    public static final int edit_config = R.id.edit_config;
    public static final int edit_fb_test_id = R.id.edit_fb_test_id;
    public static final int hor_scrollView = R.id.hor_scrollView;
    public static final int rv_json = R.id.rv_json;
    public static final int scrollview = R.id.scrollview;
    public static final int switch_fb_test_mode = R.id.switch_fb_test_mode;
    public static final int switch_new_one_test_mode = R.id.switch_new_one_test_mode;
    public static final int switch_new_two_test_mode = R.id.switch_new_two_test_mode;
    public static final int switch_video_offer_test_mode = R.id.switch_video_offer_test_mode;
    public static final int toolbar = R.id.toolbar;
    public static final int tv_ad_config_version = R.id.tv_ad_config_version;
    public static final int tv_edit = R.id.tv_edit;
    public static final int tv_response = R.id.tv_response;
}
