/*
 * Holds one string id, copied from the imported R.string field of the same name when the class is
 * initialized.
 */
package app.resources2;

import com.pellezo.vpn.R;

/**
 * Strings.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class AppStrings {
    public static final int welcome_send_email_text = R.string.welcome_send_email_text;
}
