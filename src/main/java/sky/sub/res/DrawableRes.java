/*
 * Re-exposes one drawable id from the generated R class under its resource name for the
 * subscription screens' code.
 */
package sky.sub.res;

import com.pellezo.vpn.R;

/**
 * Drawables of the subscription screens.
 * Each constant is the id aapt gives the resource of the same name; a constant is added
 * together with its resource (README, "Resource-id holders").
 */
public final class DrawableRes {
    public static final int free_tail_default_top_pic = R.drawable.free_tail_default_top_pic;
}
