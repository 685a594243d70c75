/*
 * Stand-in for the app's native-ad library (me.dt.nativeadlibary, not in the repo; its banner
 * shows AdMob or MoPub native ads, whose SDKs are not part of this build): the native banner view.
 * No network: loadAd() gets no fill, so the banner stays empty.
 */
package me.dt.nativeadlibary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class NativeAdBannerView extends RelativeLayout {
    protected int mPlacement;
    protected int mShowAdType;
    protected boolean mAlive = true;

    public NativeAdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacement(int placement) {
        mPlacement = placement;
    }

    public void setShowAdType(int showAdType) {
        mShowAdType = showAdType;
    }

    /** No fill: nothing is added to the banner. */
    public void loadAd() {
    }

    public void setAlive(boolean alive) {
        mAlive = alive;
    }
}
