/*
 * Re-exports the two R.layout ids of the diagnosis screens under this package, each with the same
 * name as its resource.
 */
package lib.res.sky;

import com.pellezo.vpn.R;

/**
 * Layouts of the diagnosis screens.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class Layouts {
    public static final int activity_checkout_page_view = R.layout.activity_checkout_page_view;
    public static final int sky_activity_diagnose = R.layout.sky_activity_diagnose;
}
