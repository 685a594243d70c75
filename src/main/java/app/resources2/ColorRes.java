/*
 * Maps each color name to a fixed int id, held as static final fields of a class with no methods
 * and no per-instance state. Nothing here computes or looks anything up; a field's int is the
 * whole result. The values rise strictly in declaration order, and that order follows the ASCII
 * order of the names, so no two fields share an id. Most fields are compile-time constants, which
 * the compiler copies into any class that uses them, while gray, red and sky_text_blue are set in
 * the static block at the end and are read from this class at run time.
 */
package app.resources2;

/**
 * Being final, the class cannot be extended; it declares no constructor, so Java supplies a public
 * no-argument one, yet an instance carries nothing since every field is static. Its 422 fields
 * span 0x7f060001 to 0x7f0601af, which is 431 values, and the 9 values in that range held by no
 * field are 0x7f0600af, 0x7f0600b9 to 0x7f0600be, 0x7f0600e4 and 0x7f060158.
 */
public final class ColorRes {
	/**
	 * a3d1f7 comes before the abc_ names because in ASCII the digit 3 is lower than the letter b,
	 * so it holds the lowest id, 0x7f060001, which is 2131099649 in decimal; blue_a3d1f7 further
	 * down is a separate field with its own id, 0x7f060050.
	 */
	public static final int a3d1f7 = 0x7f060001;
	/**
	 * From 0x7f060001 up to devider_pressed at 0x7f0600ae, each id is exactly one more than the
	 * one before it, so these first 174 fields have no break between them.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 0x7f060002;
	public static final int abc_background_cache_hint_selector_material_light = 0x7f060003;
	public static final int abc_btn_colored_borderless_text_material = 0x7f060004;
	public static final int abc_btn_colored_text_material = 0x7f060005;
	public static final int abc_color_highlight_material = 0x7f060006;
	public static final int abc_decor_view_status_guard = 0x7f060007;
	public static final int abc_decor_view_status_guard_light = 0x7f060008;
	public static final int abc_hint_foreground_material_dark = 0x7f060009;
	public static final int abc_hint_foreground_material_light = 0x7f06000a;
	public static final int abc_primary_text_disable_only_material_dark = 0x7f06000b;
	public static final int abc_primary_text_disable_only_material_light = 0x7f06000c;
	public static final int abc_primary_text_material_dark = 0x7f06000d;
	public static final int abc_primary_text_material_light = 0x7f06000e;
	/**
	 * The base name sorts ahead of its suffixed forms because a name that is a prefix of another
	 * comes first, and _normal, _pressed and _selected then follow alphabetically, giving four
	 * consecutive ids from 0x7f06000f to 0x7f060012.
	 */
	public static final int abc_search_url_text = 0x7f06000f;
	public static final int abc_search_url_text_normal = 0x7f060010;
	public static final int abc_search_url_text_pressed = 0x7f060011;
	public static final int abc_search_url_text_selected = 0x7f060012;
	public static final int abc_secondary_text_material_dark = 0x7f060013;
	public static final int abc_secondary_text_material_light = 0x7f060014;
	public static final int abc_tint_btn_checkable = 0x7f060015;
	public static final int abc_tint_default = 0x7f060016;
	public static final int abc_tint_edittext = 0x7f060017;
	public static final int abc_tint_seek_thumb = 0x7f060018;
	public static final int abc_tint_spinner = 0x7f060019;
	public static final int abc_tint_switch_track = 0x7f06001a;
	/**
	 * Every name ending in _material_dark is immediately followed by its _material_light partner
	 * holding the next id, as here with 0x7f06001b and 0x7f06001c, because dark sorts before
	 * light.
	 */
	public static final int accent_material_dark = 0x7f06001b;
	public static final int accent_material_light = 0x7f06001c;
	public static final int ad_action = 0x7f06001d;
	public static final int ad_background = 0x7f06001e;
	public static final int alert_tv_gray = 0x7f06001f;
	public static final int androidx_core_ripple_material_light = 0x7f060020;
	public static final int androidx_core_secondary_text_default_material_light = 0x7f060021;
	public static final int app_theme_base_blue = 0x7f060022;
	public static final int app_theme_base_blue_disable = 0x7f060023;
	public static final int app_theme_base_blue_pressed = 0x7f060024;
	public static final int app_theme_base_color = 0x7f060025;
	/**
	 * These names mix capitals with underscores, and capitals still sort by their ASCII codes, so
	 * applovin_sdk_adBadgeTextColor (0x7f060026) comes before
	 * applovin_sdk_adControlbutton_brightBlueColor (0x7f060027) since B is lower than C.
	 */
	public static final int applovin_sdk_adBadgeTextColor = 0x7f060026;
	public static final int applovin_sdk_adControlbutton_brightBlueColor = 0x7f060027;
	public static final int applovin_sdk_brand_color = 0x7f060028;
	public static final int applovin_sdk_checkmarkColor = 0x7f060029;
	public static final int applovin_sdk_colorEdgeEffect = 0x7f06002a;
	public static final int applovin_sdk_ctaButtonColor = 0x7f06002b;
	public static final int applovin_sdk_ctaButtonPressedColor = 0x7f06002c;
	public static final int applovin_sdk_disclosureButtonColor = 0x7f06002d;
	public static final int applovin_sdk_listViewBackground = 0x7f06002e;
	public static final int applovin_sdk_listViewSectionTextColor = 0x7f06002f;
	public static final int applovin_sdk_textColorPrimary = 0x7f060030;
	public static final int applovin_sdk_xmarkColor = 0x7f060031;
	public static final int background_floating_material_dark = 0x7f060032;
	public static final int background_floating_material_light = 0x7f060033;
	public static final int background_material_dark = 0x7f060034;
	public static final int background_material_light = 0x7f060035;
	public static final int banner_color = 0x7f060036;
	public static final int banner_native_ad_bg = 0x7f060037;
	public static final int bg_chat_bottom_tools = 0x7f060038;
	public static final int bg_deep_gray = 0x7f060039;
	public static final int bg_default = 0x7f06003a;
	public static final int bg_default_gray = 0x7f06003b;
	public static final int bg_green = 0x7f06003c;
	public static final int bg_green_p = 0x7f06003d;
	public static final int bg_item_pressed = 0x7f06003e;
	public static final int bg_login_password_btn = 0x7f06003f;
	public static final int bg_login_password_btn_pressed = 0x7f060040;
	public static final int bg_login_password_edit = 0x7f060041;
	public static final int bg_progress = 0x7f060042;
	public static final int bg_red = 0x7f060043;
	public static final int bg_red_disable = 0x7f060044;
	public static final int bg_red_p = 0x7f060045;
	public static final int bg_yellow = 0x7f060046;
	public static final int black = 0x7f060047;
	/**
	 * black_70 precedes black_transparent because the digit 7 sorts before t, and the
	 * black_transparent family then orders _20, _50, _70 and _a0 with digits ahead of the letter
	 * a, running 0x7f06004a to 0x7f06004d in that order.
	 */
	public static final int black_70 = 0x7f060048;
	public static final int black_transparent = 0x7f060049;
	public static final int black_transparent_20 = 0x7f06004a;
	public static final int black_transparent_50 = 0x7f06004b;
	public static final int black_transparent_70 = 0x7f06004c;
	public static final int black_transparent_a0 = 0x7f06004d;
	public static final int blue = 0x7f06004e;
	public static final int blue_79c1f2 = 0x7f06004f;
	public static final int blue_a3d1f7 = 0x7f060050;
	public static final int blue_bg = 0x7f060051;
	public static final int blue_button_normal = 0x7f060052;
	public static final int blue_button_pressed = 0x7f060053;
	public static final int blue_cde0ef = 0x7f060054;
	public static final int blue_deep = 0x7f060055;
	public static final int blue_launch_background = 0x7f060056;
	public static final int blue_light = 0x7f060057;
	public static final int bonus_red = 0x7f060058;
	public static final int bright_foreground_disabled_material_dark = 0x7f060059;
	public static final int bright_foreground_disabled_material_light = 0x7f06005a;
	public static final int bright_foreground_inverse_material_dark = 0x7f06005b;
	public static final int bright_foreground_inverse_material_light = 0x7f06005c;
	public static final int bright_foreground_material_dark = 0x7f06005d;
	public static final int bright_foreground_material_light = 0x7f06005e;
	public static final int browser_actions_bg_grey = 0x7f06005f;
	public static final int browser_actions_divider_color = 0x7f060060;
	public static final int browser_actions_text_color = 0x7f060061;
	public static final int browser_actions_title_color = 0x7f060062;
	public static final int btn_top_blue_gray_text_color = 0x7f060063;
	public static final int button_material_dark = 0x7f060064;
	public static final int button_material_light = 0x7f060065;
	public static final int call_quality_feedback_bad = 0x7f060066;
	public static final int call_quality_feedback_excellent = 0x7f060067;
	public static final int call_quality_feedback_good = 0x7f060068;
	public static final int call_quality_feedback_poor = 0x7f060069;
	public static final int call_records_item_blue_bg_color = 0x7f06006a;
	public static final int call_records_item_blue_text_color = 0x7f06006b;
	public static final int call_records_item_yellow_text_color = 0x7f06006c;
	public static final int campus_card_page_bg = 0x7f06006d;
	public static final int campus_card_tab_text_color = 0x7f06006e;
	public static final int cardview_dark_background = 0x7f06006f;
	public static final int cardview_light_background = 0x7f060070;
	public static final int cardview_shadow_end_color = 0x7f060071;
	public static final int cardview_shadow_start_color = 0x7f060072;
	public static final int checkbox_themeable_attribute_color = 0x7f060073;
	/**
	 * Among the six color names the digit forms come first, then uppercase, then lowercase, so
	 * color_FED055 (0x7f060077) precedes color_cbc3af (0x7f060078), and color008ef0 leads all six
	 * since 0 sorts below the underscore.
	 */
	public static final int color008ef0 = 0x7f060074;
	public static final int color_47A7F5 = 0x7f060075;
	public static final int color_80ffffff = 0x7f060076;
	public static final int color_FED055 = 0x7f060077;
	public static final int color_cbc3af = 0x7f060078;
	public static final int color_ee7a4f = 0x7f060079;
	/**
	 * The ten common_google_signin_btn_text_ names take 0x7f06007a to 0x7f060083, each bare dark
	 * or light name directly ahead of its _default, _disabled, _focused and _pressed forms;
	 * common_google_signin_btn_tint follows at 0x7f060084 because text sorts before tint.
	 */
	public static final int common_google_signin_btn_text_dark = 0x7f06007a;
	public static final int common_google_signin_btn_text_dark_default = 0x7f06007b;
	public static final int common_google_signin_btn_text_dark_disabled = 0x7f06007c;
	public static final int common_google_signin_btn_text_dark_focused = 0x7f06007d;
	public static final int common_google_signin_btn_text_dark_pressed = 0x7f06007e;
	public static final int common_google_signin_btn_text_light = 0x7f06007f;
	public static final int common_google_signin_btn_text_light_default = 0x7f060080;
	public static final int common_google_signin_btn_text_light_disabled = 0x7f060081;
	public static final int common_google_signin_btn_text_light_focused = 0x7f060082;
	public static final int common_google_signin_btn_text_light_pressed = 0x7f060083;
	public static final int common_google_signin_btn_tint = 0x7f060084;
	public static final int custom_dialog_title_bg = 0x7f060085;
	public static final int darkgray = 0x7f060086;
	public static final int deepgray = 0x7f060087;
	public static final int design_bottom_navigation_shadow_color = 0x7f060088;
	public static final int design_box_stroke_color = 0x7f060089;
	/**
	 * The 13 design_dark_default_color_ fields (0x7f06008a to 0x7f060096) precede the 13
	 * design_default_color_ fields (0x7f060097 to 0x7f0600a3) because dark sorts before default,
	 * and both families use the same 13 suffixes in the same order, so matching names sit exactly
	 * 13 apart, as with design_dark_default_color_primary at 0x7f060091 and
	 * design_default_color_primary at 0x7f06009e.
	 */
	public static final int design_dark_default_color_background = 0x7f06008a;
	public static final int design_dark_default_color_error = 0x7f06008b;
	public static final int design_dark_default_color_on_background = 0x7f06008c;
	public static final int design_dark_default_color_on_error = 0x7f06008d;
	public static final int design_dark_default_color_on_primary = 0x7f06008e;
	public static final int design_dark_default_color_on_secondary = 0x7f06008f;
	public static final int design_dark_default_color_on_surface = 0x7f060090;
	public static final int design_dark_default_color_primary = 0x7f060091;
	public static final int design_dark_default_color_primary_dark = 0x7f060092;
	public static final int design_dark_default_color_primary_variant = 0x7f060093;
	public static final int design_dark_default_color_secondary = 0x7f060094;
	public static final int design_dark_default_color_secondary_variant = 0x7f060095;
	public static final int design_dark_default_color_surface = 0x7f060096;
	public static final int design_default_color_background = 0x7f060097;
	public static final int design_default_color_error = 0x7f060098;
	public static final int design_default_color_on_background = 0x7f060099;
	public static final int design_default_color_on_error = 0x7f06009a;
	public static final int design_default_color_on_primary = 0x7f06009b;
	public static final int design_default_color_on_secondary = 0x7f06009c;
	public static final int design_default_color_on_surface = 0x7f06009d;
	public static final int design_default_color_primary = 0x7f06009e;
	public static final int design_default_color_primary_dark = 0x7f06009f;
	public static final int design_default_color_primary_variant = 0x7f0600a0;
	public static final int design_default_color_secondary = 0x7f0600a1;
	public static final int design_default_color_secondary_variant = 0x7f0600a2;
	public static final int design_default_color_surface = 0x7f0600a3;
	public static final int design_error = 0x7f0600a4;
	public static final int design_fab_shadow_end_color = 0x7f0600a5;
	public static final int design_fab_shadow_mid_color = 0x7f0600a6;
	public static final int design_fab_shadow_start_color = 0x7f0600a7;
	public static final int design_fab_stroke_end_inner_color = 0x7f0600a8;
	public static final int design_fab_stroke_end_outer_color = 0x7f0600a9;
	public static final int design_fab_stroke_top_inner_color = 0x7f0600aa;
	public static final int design_fab_stroke_top_outer_color = 0x7f0600ab;
	public static final int design_icon_tint = 0x7f0600ac;
	public static final int design_snackbar_background_color = 0x7f0600ad;
	public static final int devider_pressed = 0x7f0600ae;
	/**
	 * This is the first break in the run: devider_pressed holds 0x7f0600ae and this field holds
	 * 0x7f0600b0, so 0x7f0600af belongs to no field and neighbouring fields are not always one
	 * apart.
	 */
	public static final int dim_foreground_disabled_material_dark = 0x7f0600b0;
	public static final int dim_foreground_disabled_material_light = 0x7f0600b1;
	public static final int dim_foreground_material_dark = 0x7f0600b2;
	public static final int dim_foreground_material_light = 0x7f0600b3;
	public static final int divider_blue = 0x7f0600b4;
	public static final int error_color_material_dark = 0x7f0600b5;
	public static final int error_color_material_light = 0x7f0600b6;
	public static final int f3f3f3 = 0x7f0600b7;
	public static final int force_bottom_blue_color = 0x7f0600b8;
	/**
	 * Six values, 0x7f0600b9 through 0x7f0600be, lie between force_bottom_blue_color (0x7f0600b8)
	 * and this field (0x7f0600bf), the widest break here, so the distance between two ids does not
	 * tell how many fields lie between them.
	 */
	public static final int foreground_material_dark = 0x7f0600bf;
	public static final int foreground_material_light = 0x7f0600c0;
	public static final int get_credits_blue_color = 0x7f0600c1;
	public static final int get_credits_light_blue_color = 0x7f0600c2;
	public static final int get_credits_yellow_color = 0x7f0600c3;
	public static final int get_free_traffic_bg_yellow = 0x7f0600c4;
	public static final int get_free_traffic_divider = 0x7f0600c5;
	/**
	 * A blank final with no initializer on this line: the static block at the end must assign it
	 * exactly once or the class does not compile, and its value there, 0x7f0600c6, fits between
	 * get_free_traffic_divider (0x7f0600c5) and gray_464646 (0x7f0600c7), keeping the ascending
	 * order.
	 */
	public static final int gray;
	public static final int gray_464646 = 0x7f0600c7;
	public static final int gray_655967 = 0x7f0600c8;
	public static final int gray_cbcbcb = 0x7f0600c9;
	public static final int gray_d8d6d6 = 0x7f0600ca;
	/**
	 * gray_divide and gray_divider are distinct fields with distinct ids, 0x7f0600cb and
	 * 0x7f0600cc, the shorter name first as a prefix of the longer; using one in place of the
	 * other compiles without any warning.
	 */
	public static final int gray_divide = 0x7f0600cb;
	public static final int gray_divider = 0x7f0600cc;
	public static final int gray_dot = 0x7f0600cd;
	public static final int gray_e5e5e5 = 0x7f0600ce;
	public static final int gray_light = 0x7f0600cf;
	public static final int gray_pressed = 0x7f0600d0;
	public static final int gray_text = 0x7f0600d1;
	public static final int gray_transparent = 0x7f0600d2;
	public static final int gray_white = 0x7f0600d3;
	public static final int green = 0x7f0600d4;
	public static final int green_button_normal = 0x7f0600d5;
	public static final int highlighted_text_material_dark = 0x7f0600d6;
	public static final int highlighted_text_material_light = 0x7f0600d7;
	public static final int hint_text_color = 0x7f0600d8;
	public static final int keypad_backgroud = 0x7f0600d9;
	public static final int keypad_blue_light = 0x7f0600da;
	public static final int keypad_genearl_number_key = 0x7f0600db;
	public static final int keypad_general_bg = 0x7f0600dc;
	public static final int keypad_key_bg = 0x7f0600dd;
	public static final int light_gray_text = 0x7f0600de;
	public static final int light_gray_transparent = 0x7f0600df;
	public static final int lightgrey = 0x7f0600e0;
	public static final int list_bg_solid = 0x7f0600e1;
	public static final int list_bg_solid_p = 0x7f0600e2;
	public static final int list_bg_stroke = 0x7f0600e3;
	/**
	 * 0x7f0600e4 belongs to no field, since list_bg_stroke holds 0x7f0600e3 and this field
	 * 0x7f0600e5.
	 */
	public static final int material_blue_grey_800 = 0x7f0600e5;
	public static final int material_blue_grey_900 = 0x7f0600e6;
	public static final int material_blue_grey_950 = 0x7f0600e7;
	public static final int material_cursor_color = 0x7f0600e8;
	public static final int material_deep_teal_200 = 0x7f0600e9;
	public static final int material_deep_teal_500 = 0x7f0600ea;
	/**
	 * The shades sort as text rather than as numbers: material_grey_50 holds 0x7f0600ed, after
	 * material_grey_300 (0x7f0600ec) and before material_grey_600 (0x7f0600ee), because only its
	 * first digit, 5, is compared with 3 and 6.
	 */
	public static final int material_grey_100 = 0x7f0600eb;
	public static final int material_grey_300 = 0x7f0600ec;
	public static final int material_grey_50 = 0x7f0600ed;
	public static final int material_grey_600 = 0x7f0600ee;
	public static final int material_grey_800 = 0x7f0600ef;
	public static final int material_grey_850 = 0x7f0600f0;
	public static final int material_grey_900 = 0x7f0600f1;
	public static final int material_on_background_disabled = 0x7f0600f2;
	public static final int material_on_background_emphasis_high_type = 0x7f0600f3;
	public static final int material_on_background_emphasis_medium = 0x7f0600f4;
	public static final int material_on_primary_disabled = 0x7f0600f5;
	public static final int material_on_primary_emphasis_high_type = 0x7f0600f6;
	public static final int material_on_primary_emphasis_medium = 0x7f0600f7;
	public static final int material_on_surface_disabled = 0x7f0600f8;
	public static final int material_on_surface_emphasis_high_type = 0x7f0600f9;
	public static final int material_on_surface_emphasis_medium = 0x7f0600fa;
	public static final int material_on_surface_stroke = 0x7f0600fb;
	public static final int material_slider_active_tick_marks_color = 0x7f0600fc;
	public static final int material_slider_active_track_color = 0x7f0600fd;
	public static final int material_slider_halo_color = 0x7f0600fe;
	public static final int material_slider_inactive_tick_marks_color = 0x7f0600ff;
	public static final int material_slider_inactive_track_color = 0x7f060100;
	public static final int material_slider_thumb_color = 0x7f060101;
	public static final int material_timepicker_button_background = 0x7f060102;
	public static final int material_timepicker_button_stroke = 0x7f060103;
	public static final int material_timepicker_clock_text_color = 0x7f060104;
	public static final int material_timepicker_clockface = 0x7f060105;
	public static final int material_timepicker_modebutton_tint = 0x7f060106;
	/**
	 * The material_, messages_ and mtrl_ groups follow one another because their second letters a,
	 * e and t rise in ASCII.
	 */
	public static final int messages_pop_blue_line = 0x7f060107;
	public static final int messages_time_text = 0x7f060108;
	public static final int messages_unread_text = 0x7f060109;
	public static final int messages_voice_gray = 0x7f06010a;
	public static final int mtrl_bottom_nav_colored_item_tint = 0x7f06010b;
	public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f06010c;
	public static final int mtrl_bottom_nav_item_tint = 0x7f06010d;
	public static final int mtrl_bottom_nav_ripple_color = 0x7f06010e;
	public static final int mtrl_btn_bg_color_selector = 0x7f06010f;
	public static final int mtrl_btn_ripple_color = 0x7f060110;
	public static final int mtrl_btn_stroke_color_selector = 0x7f060111;
	public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f060112;
	public static final int mtrl_btn_text_btn_ripple_color = 0x7f060113;
	public static final int mtrl_btn_text_color_disabled = 0x7f060114;
	public static final int mtrl_btn_text_color_selector = 0x7f060115;
	public static final int mtrl_btn_transparent_bg_color = 0x7f060116;
	public static final int mtrl_calendar_item_stroke_color = 0x7f060117;
	public static final int mtrl_calendar_selected_range = 0x7f060118;
	public static final int mtrl_card_view_foreground = 0x7f060119;
	public static final int mtrl_card_view_ripple = 0x7f06011a;
	public static final int mtrl_chip_background_color = 0x7f06011b;
	public static final int mtrl_chip_close_icon_tint = 0x7f06011c;
	public static final int mtrl_chip_surface_color = 0x7f06011d;
	public static final int mtrl_chip_text_color = 0x7f06011e;
	public static final int mtrl_choice_chip_background_color = 0x7f06011f;
	public static final int mtrl_choice_chip_ripple_color = 0x7f060120;
	public static final int mtrl_choice_chip_text_color = 0x7f060121;
	public static final int mtrl_error = 0x7f060122;
	public static final int mtrl_fab_bg_color_selector = 0x7f060123;
	public static final int mtrl_fab_icon_text_color_selector = 0x7f060124;
	public static final int mtrl_fab_ripple_color = 0x7f060125;
	public static final int mtrl_filled_background_color = 0x7f060126;
	public static final int mtrl_filled_icon_tint = 0x7f060127;
	public static final int mtrl_filled_stroke_color = 0x7f060128;
	public static final int mtrl_indicator_text_color = 0x7f060129;
	public static final int mtrl_navigation_item_background_color = 0x7f06012a;
	public static final int mtrl_navigation_item_icon_tint = 0x7f06012b;
	public static final int mtrl_navigation_item_text_color = 0x7f06012c;
	public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f06012d;
	public static final int mtrl_on_surface_ripple_color = 0x7f06012e;
	public static final int mtrl_outlined_icon_tint = 0x7f06012f;
	public static final int mtrl_outlined_stroke_color = 0x7f060130;
	public static final int mtrl_popupmenu_overlay_color = 0x7f060131;
	public static final int mtrl_scrim_color = 0x7f060132;
	public static final int mtrl_tabs_colored_ripple_color = 0x7f060133;
	public static final int mtrl_tabs_icon_color_selector = 0x7f060134;
	public static final int mtrl_tabs_icon_color_selector_colored = 0x7f060135;
	public static final int mtrl_tabs_legacy_text_color_selector = 0x7f060136;
	public static final int mtrl_tabs_ripple_color = 0x7f060137;
	public static final int mtrl_text_btn_text_color_selector = 0x7f060138;
	public static final int mtrl_textinput_default_box_stroke_color = 0x7f060139;
	public static final int mtrl_textinput_disabled_color = 0x7f06013a;
	public static final int mtrl_textinput_filled_box_default_background_color = 0x7f06013b;
	public static final int mtrl_textinput_focused_box_stroke_color = 0x7f06013c;
	public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f06013d;
	public static final int network_signal_bar_color = 0x7f06013e;
	public static final int network_signal_bar_color_4small = 0x7f06013f;
	public static final int network_signal_bar_color_background = 0x7f060140;
	public static final int network_signal_bar_color_background_4small = 0x7f060141;
	public static final int notification_action_color_filter = 0x7f060142;
	public static final int notification_icon_bg_color = 0x7f060143;
	public static final int notification_material_background_media_default_color = 0x7f060144;
	public static final int offer_detail_text_color = 0x7f060145;
	public static final int orange = 0x7f060146;
	public static final int orange_dark = 0x7f060147;
	public static final int orange_ffae00 = 0x7f060148;
	public static final int orange_map = 0x7f060149;
	public static final int primary_dark_material_dark = 0x7f06014a;
	public static final int primary_dark_material_light = 0x7f06014b;
	public static final int primary_material_dark = 0x7f06014c;
	public static final int primary_material_light = 0x7f06014d;
	public static final int primary_text_default_material_dark = 0x7f06014e;
	public static final int primary_text_default_material_light = 0x7f06014f;
	public static final int primary_text_disabled_material_dark = 0x7f060150;
	public static final int primary_text_disabled_material_light = 0x7f060151;
	public static final int pull_to_refresh_text = 0x7f060152;
	public static final int radiobutton_themeable_attribute_color = 0x7f060153;
	/**
	 * Another blank final, assigned 0x7f060154 in the static block, between
	 * radiobutton_themeable_attribute_color (0x7f060153) and red_black (0x7f060155); because it is
	 * not a constant expression it cannot serve as a case label in a switch, unlike the fields
	 * with initializers.
	 */
	public static final int red;
	public static final int red_black = 0x7f060155;
	public static final int red_contact = 0x7f060156;
	public static final int red_de6767 = 0x7f060157;
	/**
	 * 0x7f060158 belongs to no field, since red_de6767 holds 0x7f060157 and this field 0x7f060159;
	 * it is the last break before the run continues unbroken to the end.
	 */
	public static final int ripple_material_dark = 0x7f060159;
	public static final int ripple_material_light = 0x7f06015a;
	public static final int secondary_text_default_material_dark = 0x7f06015b;
	public static final int secondary_text_default_material_light = 0x7f06015c;
	public static final int secondary_text_disabled_material_dark = 0x7f06015d;
	public static final int secondary_text_disabled_material_light = 0x7f06015e;
	public static final int segmented_radio_button_selected_color = 0x7f06015f;
	public static final int segmented_radio_button_selected_text_color = 0x7f060160;
	public static final int segmented_radio_button_unselected_color = 0x7f060161;
	public static final int selector_blue = 0x7f060162;
	/**
	 * sky_black50 precedes sky_black_80 because the digit 5 is lower than the underscore in ASCII;
	 * the two names differ only in that underscore and hold different ids, 0x7f060163 and
	 * 0x7f060164.
	 */
	public static final int sky_black50 = 0x7f060163;
	public static final int sky_black_80 = 0x7f060164;
	public static final int sky_btn_black = 0x7f060165;
	public static final int sky_btn_blue = 0x7f060166;
	public static final int sky_ff6528 = 0x7f060167;
	public static final int sky_green = 0x7f060168;
	public static final int sky_item = 0x7f060169;
	public static final int sky_main = 0x7f06016a;
	public static final int sky_orage = 0x7f06016b;
	public static final int sky_orage_2 = 0x7f06016c;
	public static final int sky_pink = 0x7f06016d;
	public static final int sky_text_black = 0x7f06016e;
	/**
	 * The third blank final; its id 0x7f06016f, set in the static block, lies between
	 * sky_text_black (0x7f06016e) and sky_text_canclick (0x7f060170), and another class reading it
	 * gets the value from this class at run time rather than a copy made when that class was
	 * compiled.
	 */
	public static final int sky_text_blue;
	public static final int sky_text_canclick = 0x7f060170;
	public static final int sky_text_cantclick = 0x7f060171;
	public static final int sky_text_red = 0x7f060172;
	public static final int sky_text_unit = 0x7f060173;
	public static final int sky_text_white50 = 0x7f060174;
	public static final int sky_text_white60 = 0x7f060175;
	public static final int sky_text_white80 = 0x7f060176;
	public static final int sky_titile_yellow = 0x7f060177;
	public static final int sky_title_gray = 0x7f060178;
	public static final int sky_view_canclick = 0x7f060179;
	public static final int sky_view_cantclick = 0x7f06017a;
	public static final int sky_yellow = 0x7f06017b;
	public static final int slide_blue = 0x7f06017c;
	public static final int sponsorpay_offer_blue_color = 0x7f06017d;
	public static final int star_color = 0x7f06017e;
	public static final int super_offer_wall_dialog_solution_bg_color = 0x7f06017f;
	public static final int super_offer_wall_dialog_title_bg_color = 0x7f060180;
	public static final int superofferwall_green = 0x7f060181;
	public static final int superofferwall_yellow = 0x7f060182;
	public static final int switch_thumb_disabled_material_dark = 0x7f060183;
	public static final int switch_thumb_disabled_material_light = 0x7f060184;
	public static final int switch_thumb_material_dark = 0x7f060185;
	public static final int switch_thumb_material_light = 0x7f060186;
	public static final int switch_thumb_normal_material_dark = 0x7f060187;
	public static final int switch_thumb_normal_material_light = 0x7f060188;
	public static final int test_mtrl_calendar_day = 0x7f060189;
	public static final int test_mtrl_calendar_day_selected = 0x7f06018a;
	public static final int text_deep_gray = 0x7f06018b;
	public static final int text_light_gray = 0x7f06018c;
	public static final int text_orange = 0x7f06018d;
	public static final int text_vs_basic = 0x7f06018e;
	public static final int text_vs_middle = 0x7f06018f;
	public static final int text_yellow = 0x7f060190;
	public static final int tip_bg = 0x7f060191;
	public static final int tip_text_hint = 0x7f060192;
	public static final int title_gray = 0x7f060193;
	public static final int toggle_button_off_gray = 0x7f060194;
	public static final int tooltip_background_dark = 0x7f060195;
	public static final int tooltip_background_light = 0x7f060196;
	public static final int top_orange = 0x7f060197;
	public static final int top_title_blue = 0x7f060198;
	public static final int transparent = 0x7f060199;
	public static final int voice_recording_level = 0x7f06019a;
	public static final int vpn_bgcolor = 0x7f06019b;
	public static final int vpn_blue = 0x7f06019c;
	public static final int vpn_float = 0x7f06019d;
	public static final int vpn_gray = 0x7f06019e;
	public static final int vpn_hint = 0x7f06019f;
	public static final int vpn_mode_yellow = 0x7f0601a0;
	public static final int vpn_off = 0x7f0601a1;
	public static final int vpn_on = 0x7f0601a2;
	public static final int vpn_transparent = 0x7f0601a3;
	public static final int vpn_white = 0x7f0601a4;
	public static final int vpn_yellow = 0x7f0601a5;
	public static final int welcome_keypad_line = 0x7f0601a6;
	public static final int white = 0x7f0601a7;
	public static final int white_70 = 0x7f0601a8;
	public static final int white_transparent = 0x7f0601a9;
	public static final int white_transparent_10 = 0x7f0601aa;
	public static final int white_transparent_20 = 0x7f0601ab;
	public static final int white_transparent_70 = 0x7f0601ac;
	/**
	 * yello_checkin_nocoupon comes before yellow because the underscore (0x5f) sorts below w
	 * (0x77), while yellowedb904 comes after yellow because a name that extends another sorts
	 * after it.
	 */
	public static final int yello_checkin_nocoupon = 0x7f0601ad;
	public static final int yellow = 0x7f0601ae;
	/**
	 * The highest id, 0x7f0601af or 2131100079 in decimal; every value here is positive since the
	 * leading hex digit 7 leaves the int sign bit clear, so the ids compare and sort as plain
	 * signed ints without wrapping.
	 */
	public static final int yellowedb904 = 0x7f0601af;

	// Assigned at class initialization, so these are not compile-time constants
	static {
		// Runs once, when ColorRes is initialized; reading any of these three fields from outside
		// forces that initialization, whereas reading a constant such as black is resolved by the
		// compiler and does not, and changing a value here reaches other classes without
		// recompiling them.
		gray = 0x7f0600c6;
		// The three assignments touch only their own fields and read nothing else, so their order
		// within this block does not affect any result.
		red = 0x7f060154;
		// A second assignment to any of the three, here or anywhere else, is a compile error,
		// since a blank static final may be assigned only once and only in a static initializer.
		sky_text_blue = 0x7f06016f;
	}
}
