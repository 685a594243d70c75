/*
 * Re-exposes two layout ids from the generated R class under their resource names. A renamed
 * layout file makes compilation fail here.
 */
package sky.sub.res;

import com.pellezo.vpn.R;

/**
 * Layouts of the subscription screens.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class LayoutRes {
    public static final int activity_guide_free_trail_view = R.layout.activity_guide_free_trail_view;
    public static final int activity_subs_view = R.layout.activity_subs_view;
}
