/*
 * Gives the subscription screens' strings constants, copied from the R.string fields of the same
 * names through the imported R. app.resources2 has another class named StringRes, so code that
 * uses both must write one of them with its package.
 */
package app.resources;

import com.pellezo.vpn.R;

/**
 * Strings of the subscription screens.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class StringRes {
    public static final int free_privacy_content = R.string.free_privacy_content;
    public static final int free_tail_bottom_content = R.string.free_tail_bottom_content;
    public static final int free_terms_content = R.string.free_terms_content;
    public static final int free_trail = R.string.free_trail;
    public static final int purchase_success = R.string.purchase_success;
    public static final int subs_create_order_failed = R.string.subs_create_order_failed;
}
