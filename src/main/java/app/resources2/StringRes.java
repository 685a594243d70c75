/*
 * Gives the activation dialogs' strings constants, copied from the imported R.string fields of the
 * same names. Its simple name is shared with app.resources.StringRes.
 */
package app.resources2;

import com.pellezo.vpn.R;

/**
 * Strings of the activation dialogs.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class StringRes {
    public static final int activation_failed_promot_content = R.string.activation_failed_promot_content;
    public static final int activation_failed_title = R.string.activation_failed_title;
    public static final int close = R.string.close;
    public static final int server_response_unreached = R.string.server_response_unreached;
    /**
     * Strings in app.res also has a sky_ok, read from a different R class.
     */
    public static final int sky_ok = R.string.sky_ok;
    public static final int warning = R.string.warning;
}
