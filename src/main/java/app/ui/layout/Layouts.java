/*
 * Copies four R.layout ids into named constants. Each value is read from the R field of the same
 * name, so a constant whose resource is gone fails to compile.
 */
package app.ui.layout;

import com.pellezo.vpn.R;

/**
 * Layouts of the debug activities.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class Layouts {
    public static final int activity_ad_config_json_layout = R.layout.activity_ad_config_json_layout;
    public static final int activity_ad_entry_layout = R.layout.activity_ad_entry_layout;
    public static final int activity_test_edit_config = R.layout.activity_test_edit_config;
    public static final int test_url_activity = R.layout.test_url_activity;
}
