package app.common.base;

import com.pellezo.vpn.R;

/**
 * Styleable attribute sets read by the app's custom views (res/values/attrs_subs.xml).
 * Each constant is the array aapt gives the declare-styleable of the same name.
 */
public final class Styleable {
    /** AlphaTextView obtains it; no attribute of it is read (the alphas are fixed). */
    public static final int[] AlphaTouchView = R.styleable.AlphaTouchView;
}
