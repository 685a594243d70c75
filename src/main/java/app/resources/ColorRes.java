/*
 * Declares integer identifiers for named colors as public static final int constants on one final
 * class, with no methods and no state that changes. Code elsewhere refers to a color by its field
 * name and passes the int on. Values rise strictly in declaration order and no two constants share
 * a value. The literals are compile-time constants, so javac copies each value into every class
 * that reads it. Renumbering a field therefore takes effect only after every user is recompiled
 * too.
 */
package app.resources;

/**
 * Holds only constants, so there is no lookup, reverse mapping or validation here. Turning an int
 * back into a name needs a table built elsewhere. Because each field is a constant expression, it
 * can be a switch case label. Since every value is distinct, a switch over all of them compiles
 * without duplicate-label errors.
 */
public final class ColorRes {
    /**
     * This is the smallest value, 2131099649. It is a separate constant from blue_a3d1f7 further
     * down (2131099728), even though the names share a suffix. Comparing the two ints gives
     * unequal, so code that treats them as the same color must do so by name, not by value.
     */
    public static final int a3d1f7 = 2131099649;
    /**
     * Within an unbroken run, each field is exactly one more than the field above it. Here that is
     * 2131099649 + 1 = 2131099650. Treat that as a layout fact only: no code here relies on it,
     * and adding a field in the middle shifts nothing, because every value is written out as a
     * literal.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099650;
    public static final int abc_background_cache_hint_selector_material_light = 2131099651;
    public static final int abc_btn_colored_borderless_text_material = 2131099652;
    public static final int abc_btn_colored_text_material = 2131099653;
    public static final int abc_color_highlight_material = 2131099654;
    public static final int abc_decor_view_status_guard = 2131099655;
    public static final int abc_decor_view_status_guard_light = 2131099656;
    public static final int abc_hint_foreground_material_dark = 2131099657;
    public static final int abc_hint_foreground_material_light = 2131099658;
    public static final int abc_primary_text_disable_only_material_dark = 2131099659;
    public static final int abc_primary_text_disable_only_material_light = 2131099660;
    public static final int abc_primary_text_material_dark = 2131099661;
    public static final int abc_primary_text_material_light = 2131099662;
    public static final int abc_search_url_text = 2131099663;
    public static final int abc_search_url_text_normal = 2131099664;
    public static final int abc_search_url_text_pressed = 2131099665;
    public static final int abc_search_url_text_selected = 2131099666;
    public static final int abc_secondary_text_material_dark = 2131099667;
    public static final int abc_secondary_text_material_light = 2131099668;
    /**
     * The six abc_tint_ constants run from 2131099669 to 2131099674 in alphabetical name order.
     * The numbers carry no meaning about which widget is tinted. Only the name tells a reader the
     * intent.
     */
    public static final int abc_tint_btn_checkable = 2131099669;
    public static final int abc_tint_default = 2131099670;
    public static final int abc_tint_edittext = 2131099671;
    public static final int abc_tint_seek_thumb = 2131099672;
    public static final int abc_tint_spinner = 2131099673;
    public static final int abc_tint_switch_track = 2131099674;
    public static final int accent_material_dark = 2131099675;
    public static final int accent_material_light = 2131099676;
    public static final int ad_action = 2131099677;
    public static final int ad_background = 2131099678;
    public static final int alert_tv_gray = 2131099679;
    public static final int androidx_core_ripple_material_light = 2131099680;
    public static final int androidx_core_secondary_text_default_material_light = 2131099681;
    /**
     * The app_theme_base_blue trio of base, _disable and _pressed takes 2131099682, 2131099683 and
     * 2131099684. The states are separate IDs. A caller switching on widget state must pick each
     * one explicitly, since nothing here links them.
     */
    public static final int app_theme_base_blue = 2131099682;
    public static final int app_theme_base_blue_disable = 2131099683;
    public static final int app_theme_base_blue_pressed = 2131099684;
    public static final int app_theme_base_color = 2131099685;
    /**
     * The twelve mixed-case constants starting here keep their camel-case parts exactly as
     * written. Java field names are case-sensitive, so the spelling must be copied exactly by any
     * code that refers to them.
     */
    public static final int applovin_sdk_adBadgeTextColor = 2131099686;
    public static final int applovin_sdk_adControlbutton_brightBlueColor = 2131099687;
    public static final int applovin_sdk_brand_color = 2131099688;
    public static final int applovin_sdk_checkmarkColor = 2131099689;
    public static final int applovin_sdk_colorEdgeEffect = 2131099690;
    public static final int applovin_sdk_ctaButtonColor = 2131099691;
    public static final int applovin_sdk_ctaButtonPressedColor = 2131099692;
    public static final int applovin_sdk_disclosureButtonColor = 2131099693;
    public static final int applovin_sdk_listViewBackground = 2131099694;
    public static final int applovin_sdk_listViewSectionTextColor = 2131099695;
    public static final int applovin_sdk_textColorPrimary = 2131099696;
    public static final int applovin_sdk_xmarkColor = 2131099697;
    public static final int background_floating_material_dark = 2131099698;
    public static final int background_floating_material_light = 2131099699;
    public static final int background_material_dark = 2131099700;
    public static final int background_material_light = 2131099701;
    public static final int banner_color = 2131099702;
    public static final int banner_native_ad_bg = 2131099703;
    public static final int bg_chat_bottom_tools = 2131099704;
    public static final int bg_deep_gray = 2131099705;
    public static final int bg_default = 2131099706;
    public static final int bg_default_gray = 2131099707;
    public static final int bg_green = 2131099708;
    public static final int bg_green_p = 2131099709;
    public static final int bg_item_pressed = 2131099710;
    public static final int bg_login_password_btn = 2131099711;
    public static final int bg_login_password_btn_pressed = 2131099712;
    public static final int bg_login_password_edit = 2131099713;
    public static final int bg_progress = 2131099714;
    public static final int bg_red = 2131099715;
    public static final int bg_red_disable = 2131099716;
    public static final int bg_red_p = 2131099717;
    public static final int bg_yellow = 2131099718;
    /**
     * The black_ family runs from 2131099719 to 2131099725. The numeric suffixes such as 70, 20,
     * 50 and a0 are only parts of the names. No arithmetic links a suffix to its value: black_70
     * is 2131099720 and black_transparent_70 is 2131099724.
     */
    public static final int black = 2131099719;
    public static final int black_70 = 2131099720;
    public static final int black_transparent = 2131099721;
    public static final int black_transparent_20 = 2131099722;
    public static final int black_transparent_50 = 2131099723;
    public static final int black_transparent_70 = 2131099724;
    public static final int black_transparent_a0 = 2131099725;
    public static final int blue = 2131099726;
    public static final int blue_79c1f2 = 2131099727;
    public static final int blue_a3d1f7 = 2131099728;
    public static final int blue_bg = 2131099729;
    public static final int blue_button_normal = 2131099730;
    public static final int blue_button_pressed = 2131099731;
    public static final int blue_cde0ef = 2131099732;
    public static final int blue_deep = 2131099733;
    public static final int blue_launch_background = 2131099734;
    public static final int blue_light = 2131099735;
    public static final int bonus_red = 2131099736;
    public static final int bright_foreground_disabled_material_dark = 2131099737;
    public static final int bright_foreground_disabled_material_light = 2131099738;
    public static final int bright_foreground_inverse_material_dark = 2131099739;
    public static final int bright_foreground_inverse_material_light = 2131099740;
    public static final int bright_foreground_material_dark = 2131099741;
    public static final int bright_foreground_material_light = 2131099742;
    public static final int browser_actions_bg_grey = 2131099743;
    public static final int browser_actions_divider_color = 2131099744;
    public static final int browser_actions_text_color = 2131099745;
    public static final int browser_actions_title_color = 2131099746;
    public static final int btn_top_blue_gray_text_color = 2131099747;
    public static final int button_material_dark = 2131099748;
    public static final int button_material_light = 2131099749;
    /**
     * The four call_quality_feedback_ IDs follow name order: bad 2131099750, excellent 2131099751,
     * good 2131099752, poor 2131099753. Sorting by value therefore does not give a quality
     * ranking. Code that needs one must define its own order rather than compare these ints.
     */
    public static final int call_quality_feedback_bad = 2131099750;
    public static final int call_quality_feedback_excellent = 2131099751;
    public static final int call_quality_feedback_good = 2131099752;
    public static final int call_quality_feedback_poor = 2131099753;
    public static final int call_records_item_blue_bg_color = 2131099754;
    public static final int call_records_item_blue_text_color = 2131099755;
    public static final int call_records_item_yellow_text_color = 2131099756;
    public static final int campus_card_page_bg = 2131099757;
    public static final int campus_card_tab_text_color = 2131099758;
    public static final int cardview_dark_background = 2131099759;
    public static final int cardview_light_background = 2131099760;
    public static final int cardview_shadow_end_color = 2131099761;
    public static final int cardview_shadow_start_color = 2131099762;
    public static final int checkbox_themeable_attribute_color = 2131099763;
    /**
     * These names mix cases and joiners, as in color008ef0, color_47A7F5 and color_cbc3af. Each
     * must be referenced exactly as spelled, since a near-miss spelling is a compile error rather
     * than a different color.
     */
    public static final int color008ef0 = 2131099764;
    public static final int color_47A7F5 = 2131099765;
    public static final int color_80ffffff = 2131099766;
    public static final int color_FED055 = 2131099767;
    public static final int color_cbc3af = 2131099768;
    public static final int color_ee7a4f = 2131099769;
    /**
     * The eleven constants sharing this prefix take 2131099770 through 2131099780. The bare _dark
     * and _light names are distinct from their _default, _disabled, _focused and _pressed
     * siblings. Each has its own ID, and none is derived from another.
     */
    public static final int common_google_signin_btn_text_dark = 2131099770;
    public static final int common_google_signin_btn_text_dark_default = 2131099771;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099772;
    public static final int common_google_signin_btn_text_dark_focused = 2131099773;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099774;
    public static final int common_google_signin_btn_text_light = 2131099775;
    public static final int common_google_signin_btn_text_light_default = 2131099776;
    public static final int common_google_signin_btn_text_light_disabled = 2131099777;
    public static final int common_google_signin_btn_text_light_focused = 2131099778;
    public static final int common_google_signin_btn_text_light_pressed = 2131099779;
    public static final int common_google_signin_btn_tint = 2131099780;
    public static final int custom_dialog_title_bg = 2131099781;
    public static final int darkgray = 2131099782;
    public static final int deepgray = 2131099783;
    public static final int design_bottom_navigation_shadow_color = 2131099784;
    public static final int design_box_stroke_color = 2131099785;
    /**
     * Each design_dark_default_ field sits 13 below its design_default_ counterpart. For example,
     * background is 2131099786 against 2131099799, and primary is 2131099793 against 2131099806.
     * That offset comes only from the order of the literals. Computing one from the other would
     * break once either run changes, so look both up by name.
     */
    public static final int design_dark_default_color_background = 2131099786;
    public static final int design_dark_default_color_error = 2131099787;
    public static final int design_dark_default_color_on_background = 2131099788;
    public static final int design_dark_default_color_on_error = 2131099789;
    public static final int design_dark_default_color_on_primary = 2131099790;
    public static final int design_dark_default_color_on_secondary = 2131099791;
    public static final int design_dark_default_color_on_surface = 2131099792;
    public static final int design_dark_default_color_primary = 2131099793;
    public static final int design_dark_default_color_primary_dark = 2131099794;
    public static final int design_dark_default_color_primary_variant = 2131099795;
    public static final int design_dark_default_color_secondary = 2131099796;
    public static final int design_dark_default_color_secondary_variant = 2131099797;
    public static final int design_dark_default_color_surface = 2131099798;
    public static final int design_default_color_background = 2131099799;
    public static final int design_default_color_error = 2131099800;
    public static final int design_default_color_on_background = 2131099801;
    public static final int design_default_color_on_error = 2131099802;
    public static final int design_default_color_on_primary = 2131099803;
    public static final int design_default_color_on_secondary = 2131099804;
    public static final int design_default_color_on_surface = 2131099805;
    public static final int design_default_color_primary = 2131099806;
    public static final int design_default_color_primary_dark = 2131099807;
    public static final int design_default_color_primary_variant = 2131099808;
    public static final int design_default_color_secondary = 2131099809;
    public static final int design_default_color_secondary_variant = 2131099810;
    public static final int design_default_color_surface = 2131099811;
    public static final int design_error = 2131099812;
    public static final int design_fab_shadow_end_color = 2131099813;
    public static final int design_fab_shadow_mid_color = 2131099814;
    public static final int design_fab_shadow_start_color = 2131099815;
    public static final int design_fab_stroke_end_inner_color = 2131099816;
    public static final int design_fab_stroke_end_outer_color = 2131099817;
    public static final int design_fab_stroke_top_inner_color = 2131099818;
    public static final int design_fab_stroke_top_outer_color = 2131099819;
    public static final int design_icon_tint = 2131099820;
    public static final int design_snackbar_background_color = 2131099821;
    /**
     * The sequence is not contiguous. devider_pressed is 2131099822 and the next field is
     * 2131099824. Code must not walk the range by adding one and assume each value is a declared
     * color.
     */
    public static final int devider_pressed = 2131099822;
    public static final int dim_foreground_disabled_material_dark = 2131099824;
    public static final int dim_foreground_disabled_material_light = 2131099825;
    public static final int dim_foreground_material_dark = 2131099826;
    public static final int dim_foreground_material_light = 2131099827;
    public static final int divider_blue = 2131099828;
    public static final int error_color_material_dark = 2131099829;
    public static final int error_color_material_light = 2131099830;
    /**
     * A field name may be made of hex-like characters alone, as here with f3f3f3. It is still just
     * an identifier holding 2131099831. The int is the ID, not a packed color value, so it must
     * not be passed anywhere that expects ARGB bits.
     */
    public static final int f3f3f3 = 2131099831;
    public static final int force_bottom_blue_color = 2131099832;
    /**
     * Another jump: force_bottom_blue_color is 2131099832 and foreground_material_dark is
     * 2131099839, a step of 7. It is one more reason never to derive IDs by offset.
     */
    public static final int foreground_material_dark = 2131099839;
    public static final int foreground_material_light = 2131099840;
    public static final int get_credits_blue_color = 2131099841;
    public static final int get_credits_light_blue_color = 2131099842;
    public static final int get_credits_yellow_color = 2131099843;
    public static final int get_free_traffic_bg_yellow = 2131099844;
    public static final int get_free_traffic_divider = 2131099845;
    public static final int gray = 2131099846;
    public static final int gray_464646 = 2131099847;
    public static final int gray_655967 = 2131099848;
    public static final int gray_cbcbcb = 2131099849;
    public static final int gray_d8d6d6 = 2131099850;
    /**
     * gray_divide (2131099851) and gray_divider (2131099852) differ by one letter and one unit. A
     * typo between them still compiles and silently yields the other color, so check the spelling
     * when editing callers.
     */
    public static final int gray_divide = 2131099851;
    public static final int gray_divider = 2131099852;
    public static final int gray_dot = 2131099853;
    public static final int gray_e5e5e5 = 2131099854;
    public static final int gray_light = 2131099855;
    public static final int gray_pressed = 2131099856;
    public static final int gray_text = 2131099857;
    public static final int gray_transparent = 2131099858;
    public static final int gray_white = 2131099859;
    public static final int green = 2131099860;
    public static final int green_button_normal = 2131099861;
    public static final int highlighted_text_material_dark = 2131099862;
    public static final int highlighted_text_material_light = 2131099863;
    public static final int hint_text_color = 2131099864;
    /**
     * The keypad_ names keep their spellings as written, including keypad_backgroud and
     * keypad_genearl_number_key. Callers must match them character for character.
     */
    public static final int keypad_backgroud = 2131099865;
    public static final int keypad_blue_light = 2131099866;
    public static final int keypad_genearl_number_key = 2131099867;
    public static final int keypad_general_bg = 2131099868;
    public static final int keypad_key_bg = 2131099869;
    public static final int light_gray_text = 2131099870;
    public static final int light_gray_transparent = 2131099871;
    public static final int lightgrey = 2131099872;
    public static final int list_bg_solid = 2131099873;
    public static final int list_bg_solid_p = 2131099874;
    public static final int list_bg_stroke = 2131099875;


    /**
     * The material_ run starts at 2131099877, two above list_bg_stroke at 2131099875. That is
     * another break in the sequence.
     */
    public static final int material_blue_grey_800 = 2131099877;
    public static final int material_blue_grey_900 = 2131099878;
    public static final int material_blue_grey_950 = 2131099879;
    public static final int material_cursor_color = 2131099880;
    public static final int material_deep_teal_200 = 2131099881;
    public static final int material_deep_teal_500 = 2131099882;
    public static final int material_grey_100 = 2131099883;
    public static final int material_grey_300 = 2131099884;
    public static final int material_grey_50 = 2131099885;
    public static final int material_grey_600 = 2131099886;
    public static final int material_grey_800 = 2131099887;
    public static final int material_grey_850 = 2131099888;
    public static final int material_grey_900 = 2131099889;
    public static final int material_on_background_disabled = 2131099890;
    public static final int material_on_background_emphasis_high_type = 2131099891;
    public static final int material_on_background_emphasis_medium = 2131099892;
    public static final int material_on_primary_disabled = 2131099893;
    public static final int material_on_primary_emphasis_high_type = 2131099894;
    public static final int material_on_primary_emphasis_medium = 2131099895;
    public static final int material_on_surface_disabled = 2131099896;
    public static final int material_on_surface_emphasis_high_type = 2131099897;
    public static final int material_on_surface_emphasis_medium = 2131099898;
    public static final int material_on_surface_stroke = 2131099899;
    /**
     * The slider constants keep active and inactive tick marks and tracks as separate IDs from
     * 2131099900 to 2131099905. A caller styling both states needs to pick each one.
     */
    public static final int material_slider_active_tick_marks_color = 2131099900;
    public static final int material_slider_active_track_color = 2131099901;
    public static final int material_slider_halo_color = 2131099902;
    public static final int material_slider_inactive_tick_marks_color = 2131099903;
    public static final int material_slider_inactive_track_color = 2131099904;
    public static final int material_slider_thumb_color = 2131099905;
    public static final int material_timepicker_button_background = 2131099906;
    public static final int material_timepicker_button_stroke = 2131099907;
    public static final int material_timepicker_clock_text_color = 2131099908;
    public static final int material_timepicker_clockface = 2131099909;
    public static final int material_timepicker_modebutton_tint = 2131099910;
    public static final int messages_pop_blue_line = 2131099911;
    public static final int messages_time_text = 2131099912;
    public static final int messages_unread_text = 2131099913;
    public static final int messages_voice_gray = 2131099914;
    /**
     * The mtrl_ block spans 2131099915 to 2131099965. These are 51 consecutive values in name
     * order, so related members such as the _ripple_color variants end up scattered by alphabet
     * rather than grouped by component.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099915;
    public static final int mtrl_bottom_nav_colored_ripple_color = 2131099916;
    public static final int mtrl_bottom_nav_item_tint = 2131099917;
    public static final int mtrl_bottom_nav_ripple_color = 2131099918;
    public static final int mtrl_btn_bg_color_selector = 2131099919;
    public static final int mtrl_btn_ripple_color = 2131099920;
    public static final int mtrl_btn_stroke_color_selector = 2131099921;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131099922;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099923;
    public static final int mtrl_btn_text_color_disabled = 2131099924;
    public static final int mtrl_btn_text_color_selector = 2131099925;
    public static final int mtrl_btn_transparent_bg_color = 2131099926;
    public static final int mtrl_calendar_item_stroke_color = 2131099927;
    public static final int mtrl_calendar_selected_range = 2131099928;
    public static final int mtrl_card_view_foreground = 2131099929;
    public static final int mtrl_card_view_ripple = 2131099930;
    public static final int mtrl_chip_background_color = 2131099931;
    public static final int mtrl_chip_close_icon_tint = 2131099932;
    public static final int mtrl_chip_surface_color = 2131099933;
    public static final int mtrl_chip_text_color = 2131099934;
    public static final int mtrl_choice_chip_background_color = 2131099935;
    public static final int mtrl_choice_chip_ripple_color = 2131099936;
    public static final int mtrl_choice_chip_text_color = 2131099937;
    public static final int mtrl_error = 2131099938;
    public static final int mtrl_fab_bg_color_selector = 2131099939;
    public static final int mtrl_fab_icon_text_color_selector = 2131099940;
    public static final int mtrl_fab_ripple_color = 2131099941;
    public static final int mtrl_filled_background_color = 2131099942;
    public static final int mtrl_filled_icon_tint = 2131099943;
    public static final int mtrl_filled_stroke_color = 2131099944;
    public static final int mtrl_indicator_text_color = 2131099945;
    public static final int mtrl_navigation_item_background_color = 2131099946;
    public static final int mtrl_navigation_item_icon_tint = 2131099947;
    public static final int mtrl_navigation_item_text_color = 2131099948;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131099949;
    public static final int mtrl_on_surface_ripple_color = 2131099950;
    public static final int mtrl_outlined_icon_tint = 2131099951;
    public static final int mtrl_outlined_stroke_color = 2131099952;
    public static final int mtrl_popupmenu_overlay_color = 2131099953;
    public static final int mtrl_scrim_color = 2131099954;
    public static final int mtrl_tabs_colored_ripple_color = 2131099955;
    public static final int mtrl_tabs_icon_color_selector = 2131099956;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099957;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099958;
    public static final int mtrl_tabs_ripple_color = 2131099959;
    public static final int mtrl_text_btn_text_color_selector = 2131099960;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099961;
    public static final int mtrl_textinput_disabled_color = 2131099962;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099963;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131099964;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099965;
    /**
     * There are four network_signal_bar_ IDs, 2131099966 to 2131099969. The _4small forms are
     * separate constants and not a scaled form of the base ones.
     */
    public static final int network_signal_bar_color = 2131099966;
    public static final int network_signal_bar_color_4small = 2131099967;
    public static final int network_signal_bar_color_background = 2131099968;
    public static final int network_signal_bar_color_background_4small = 2131099969;
    public static final int notification_action_color_filter = 2131099970;
    public static final int notification_icon_bg_color = 2131099971;
    public static final int notification_material_background_media_default_color = 2131099972;
    public static final int offer_detail_text_color = 2131099973;
    public static final int orange = 2131099974;
    public static final int orange_dark = 2131099975;
    public static final int orange_ffae00 = 2131099976;
    public static final int orange_map = 2131099977;
    public static final int primary_dark_material_dark = 2131099978;
    public static final int primary_dark_material_light = 2131099979;
    public static final int primary_material_dark = 2131099980;
    public static final int primary_material_light = 2131099981;
    public static final int primary_text_default_material_dark = 2131099982;
    public static final int primary_text_default_material_light = 2131099983;
    public static final int primary_text_disabled_material_dark = 2131099984;
    public static final int primary_text_disabled_material_light = 2131099985;
    public static final int pull_to_refresh_text = 2131099986;
    public static final int radiobutton_themeable_attribute_color = 2131099987;
    public static final int red = 2131099988;
    public static final int red_black = 2131099989;
    public static final int red_contact = 2131099990;
    public static final int red_de6767 = 2131099991;


    /**
     * ripple_material_dark is 2131099993, two above red_de6767 at 2131099991. This is the last
     * break before the values run unbroken to the end.
     */
    public static final int ripple_material_dark = 2131099993;
    public static final int ripple_material_light = 2131099994;
    public static final int secondary_text_default_material_dark = 2131099995;
    public static final int secondary_text_default_material_light = 2131099996;
    public static final int secondary_text_disabled_material_dark = 2131099997;
    public static final int secondary_text_disabled_material_light = 2131099998;
    /**
     * The segmented radio button has two selected colors and one unselected color, 2131099999 to
     * 2131100001. Note that 2131100000 belongs to the selected text color.
     */
    public static final int segmented_radio_button_selected_color = 2131099999;
    public static final int segmented_radio_button_selected_text_color = 2131100000;
    public static final int segmented_radio_button_unselected_color = 2131100001;
    public static final int selector_blue = 2131100002;
    /**
     * The sky_ group holds 25 IDs from 2131100003 to 2131100027. Names such as sky_orage,
     * sky_orage_2 and sky_titile_yellow are used exactly as spelled. The pairs _canclick and
     * _cantclick hold neighboring but distinct values.
     */
    public static final int sky_black50 = 2131100003;
    public static final int sky_black_80 = 2131100004;
    public static final int sky_btn_black = 2131100005;
    public static final int sky_btn_blue = 2131100006;
    public static final int sky_ff6528 = 2131100007;
    public static final int sky_green = 2131100008;
    public static final int sky_item = 2131100009;
    public static final int sky_main = 2131100010;
    public static final int sky_orage = 2131100011;
    public static final int sky_orage_2 = 2131100012;
    public static final int sky_pink = 2131100013;
    public static final int sky_text_black = 2131100014;
    public static final int sky_text_blue = 2131100015;
    public static final int sky_text_canclick = 2131100016;
    public static final int sky_text_cantclick = 2131100017;
    public static final int sky_text_red = 2131100018;
    public static final int sky_text_unit = 2131100019;
    public static final int sky_text_white50 = 2131100020;
    public static final int sky_text_white60 = 2131100021;
    public static final int sky_text_white80 = 2131100022;
    public static final int sky_titile_yellow = 2131100023;
    public static final int sky_title_gray = 2131100024;
    public static final int sky_view_canclick = 2131100025;
    public static final int sky_view_cantclick = 2131100026;
    public static final int sky_yellow = 2131100027;
    public static final int slide_blue = 2131100028;
    public static final int sponsorpay_offer_blue_color = 2131100029;
    public static final int star_color = 2131100030;
    public static final int super_offer_wall_dialog_solution_bg_color = 2131100031;
    public static final int super_offer_wall_dialog_title_bg_color = 2131100032;
    public static final int superofferwall_green = 2131100033;
    public static final int superofferwall_yellow = 2131100034;
    public static final int switch_thumb_disabled_material_dark = 2131100035;
    public static final int switch_thumb_disabled_material_light = 2131100036;
    public static final int switch_thumb_material_dark = 2131100037;
    public static final int switch_thumb_material_light = 2131100038;
    public static final int switch_thumb_normal_material_dark = 2131100039;
    public static final int switch_thumb_normal_material_light = 2131100040;
    /**
     * These test_-prefixed constants share the class and the numbering with every other color.
     * Nothing here marks or strips them, so they are as reachable as the rest.
     */
    public static final int test_mtrl_calendar_day = 2131100041;
    public static final int test_mtrl_calendar_day_selected = 2131100042;
    public static final int text_deep_gray = 2131100043;
    public static final int text_light_gray = 2131100044;
    public static final int text_orange = 2131100045;
    public static final int text_vs_basic = 2131100046;
    public static final int text_vs_middle = 2131100047;
    public static final int text_yellow = 2131100048;
    public static final int tip_bg = 2131100049;
    public static final int tip_text_hint = 2131100050;
    public static final int title_gray = 2131100051;
    public static final int toggle_button_off_gray = 2131100052;
    public static final int tooltip_background_dark = 2131100053;
    public static final int tooltip_background_light = 2131100054;
    public static final int top_orange = 2131100055;
    public static final int top_title_blue = 2131100056;
    /**
     * transparent is just the identifier 2131100057. Nothing in this class ties a value to an
     * alpha level or to a color.
     */
    public static final int transparent = 2131100057;
    public static final int voice_recording_level = 2131100058;
    /**
     * The vpn_ run covers 2131100059 to 2131100069. vpn_off (2131100065) comes before vpn_on
     * (2131100066) only by name order. Toggle code should select by name, not by flipping a low
     * bit.
     */
    public static final int vpn_bgcolor = 2131100059;
    public static final int vpn_blue = 2131100060;
    public static final int vpn_float = 2131100061;
    public static final int vpn_gray = 2131100062;
    public static final int vpn_hint = 2131100063;
    public static final int vpn_mode_yellow = 2131100064;
    public static final int vpn_off = 2131100065;
    public static final int vpn_on = 2131100066;
    public static final int vpn_transparent = 2131100067;
    public static final int vpn_white = 2131100068;
    public static final int vpn_yellow = 2131100069;
    public static final int welcome_keypad_line = 2131100070;
    /**
     * white is 2131100071. Its _70 and _transparent_* variants follow it as independent IDs, and
     * their suffixes carry no arithmetic meaning.
     */
    public static final int white = 2131100071;
    public static final int white_70 = 2131100072;
    public static final int white_transparent = 2131100073;
    public static final int white_transparent_10 = 2131100074;
    public static final int white_transparent_20 = 2131100075;
    public static final int white_transparent_70 = 2131100076;
    public static final int yello_checkin_nocoupon = 2131100077;
    public static final int yellow = 2131100078;
    /**
     * This is the largest value, 2131100079. The fields hold 422 constants across the 431 integers
     * from 2131099649 up to here, and all of them fit well inside a positive int. A sentinel such
     * as 0 or -1 therefore never matches any field.
     */
    public static final int yellowedb904 = 2131100079;
}
