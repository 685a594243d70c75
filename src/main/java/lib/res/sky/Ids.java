/*
 * Re-exports R.id values from the app module under this package, one constant per id, each with
 * the same name as its resource. Code in lib.res.sky reads ids from here instead of from the app's
 * R class. Every value equals the matching R.id field, so findViewById on the diagnosis layouts
 * works with either form.
 */
package lib.res.sky;

import com.pellezo.vpn.R;

/**
 * View ids of the diagnosis screens.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class Ids {
    /**
     * Constants are kept in alphabetical order; a new one goes in its sorted place and carries the
     * same name as its resource.
     */
    public static final int btn_connect = R.id.btn_connect;
    public static final int btn_get_token = R.id.btn_get_token;
    public static final int btn_reset = R.id.btn_reset;
    public static final int btn_test = R.id.btn_test;
    public static final int btn_test_url = R.id.btn_test_url;
    public static final int check_china = R.id.check_china;
    public static final int check_google = R.id.check_google;
    public static final int check_ip_google = R.id.check_ip_google;
    public static final int check_log = R.id.check_log;
    public static final int clear_view = R.id.clear_view;
    public static final int connect_checkout_page = R.id.connect_checkout_page;
    public static final int connect_state_view = R.id.connect_state_view;
    public static final int edit_ip = R.id.edit_ip;
    public static final int edit_port = R.id.edit_port;
    public static final int edit_protocol = R.id.edit_protocol;
    public static final int edit_test = R.id.edit_test;
    public static final int edit_times = R.id.edit_times;
    public static final int ll_back = R.id.ll_back;
    /**
     * These ping_connect constants are separate ids, each pointing to its own view.
     */
    public static final int ping_connect_10_view = R.id.ping_connect_10_view;
    public static final int ping_connect_20_view = R.id.ping_connect_20_view;
    public static final int ping_connect_30_view = R.id.ping_connect_30_view;
    public static final int ping_connect_state_count_view = R.id.ping_connect_state_count_view;
    public static final int ping_connect_state_view = R.id.ping_connect_state_view;
    public static final int ping_connect_view = R.id.ping_connect_view;
    public static final int skip_connect_view = R.id.skip_connect_view;
    public static final int tv_id = R.id.tv_id;
    public static final int tv_is_push = R.id.tv_is_push;
    public static final int tv_log = R.id.tv_log;
    public static final int tv_result = R.id.tv_result;
    public static final int tv_state = R.id.tv_state;
    public static final int tv_token = R.id.tv_token;
}
