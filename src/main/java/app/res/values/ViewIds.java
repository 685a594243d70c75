/*
 * Gives the debug fragments' view and menu-item ids constants, copied from the R.id fields of the
 * same names. R is the imported class rather than the one Ids reads in package app.res.
 */
package app.res.values;

import com.pellezo.vpn.R;

/**
 * View and menu-item ids of the debug fragments.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class ViewIds {
    public static final int action_copy = R.id.action_copy;
    public static final int action_refresh = R.id.action_refresh;
    public static final int action_search = R.id.action_search;
    public static final int action_share = R.id.action_share;
    public static final int btn_ping = R.id.btn_ping;
    public static final int confirm_view = R.id.confirm_view;
    public static final int et_domain = R.id.et_domain;
    public static final int invi_code_view = R.id.invi_code_view;
    public static final int list = R.id.list;
    public static final int nav_log_detail = R.id.nav_log_detail;
    public static final int result_view = R.id.result_view;
    /**
     * spinner and tv_title share their names with fields of Ids. The two classes read different R
     * classes, so a caller picks one value by the class it names.
     */
    public static final int spinner = R.id.spinner;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_device = R.id.tv_device;
    public static final int tv_title = R.id.tv_title;
}
