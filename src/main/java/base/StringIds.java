/*
 * Keeps the purchase dialogs' string ids as constants equal to the R.string of the same name;
 * dropping one of those resources breaks compilation here.
 */
package base;

import com.pellezo.vpn.R;

/**
 * Strings of the purchase dialogs.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class StringIds {
    public static final int common_ok = R.string.common_ok;
    public static final int purchase_commit_failed = R.string.purchase_commit_failed;
    public static final int purchase_failed = R.string.purchase_failed;
}
