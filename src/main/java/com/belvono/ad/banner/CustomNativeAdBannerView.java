/*
 * An ad banner view that adds a "Remove Ad" text button and can block ad clicks while a VPN is
 * connected. The constructor builds the button but does not attach it; showCloseBtn later places
 * it at the right edge with a 40 dp margin. onInterceptTouchEvent checks each ACTION_UP. For
 * placement 2001 with a VPN connected, NativeAdManager.canClick(mShowAdType) decides whether the
 * release reaches the ad, and an allowed click first calls ZalviDexManager.disconnectBlocking.
 * onStart, onStop and stopBannerView toggle setAlive on the parent banner class, and
 * stopBannerView also hides the view.
 */
package com.belvono.ad.banner;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.color.ColorResource;
import androidx.annotation.Keep;

import app.consent.ZalviDexManager;
import app.util2.DisplayUtils;

import me.elrania.app.im.log.DTLog;
import me.dt.nativeadlibary.manager.NativeAdManager;
import me.dt.nativeadlibary.view.NativeAdBannerView;

import zalvidex.base.DTActivity;

@Keep
public class CustomNativeAdBannerView extends NativeAdBannerView {

    private static final String TAG = "CustomNativeAdBannerView";
    private TextView mAdCloseBtn;
    private DTActivity mActivity;

    public CustomNativeAdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCloseBtn(context);
        // The context must be a DTActivity, or this cast throws ClassCastException. The activity
        // is later passed to disconnectBlocking and used for the dp-to-pixel conversion.
        mActivity = (DTActivity) context;
    }

    /**
     * Only creates and styles the button, with 10 sp text and made clickable. Nothing is attached
     * to the layout until showCloseBtn runs.
     */
    private void initCloseBtn(Context context) {
        mAdCloseBtn = new TextView(context);
        mAdCloseBtn.setText("Remove Ad");
        mAdCloseBtn.setTextColor(context.getResources().getColor(ColorResource.remove_ad_tag));
        mAdCloseBtn.setTextSize(10);
        mAdCloseBtn.setClickable(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                isLocationInCloseBtnRect(ev);
                // Both conditions must hold for the gate to apply. Any other placement, or no VPN
                // connection, passes the release to the parent handling through the else branch.
                if (NativeAdManager.getInstance().isVpnConnected() && mPlacement == 2001) {
                    boolean canClick = NativeAdManager.getInstance().canClick(mShowAdType);
                    if (canClick) {
                        DTLog.i("nativeVpnConfig", "onInterceptTouchEvent =" + mShowAdType + ",config is true can click");
                        ZalviDexManager.getInstance().disconnectBlocking(mActivity, TAG, "banner_click");
                        return super.onInterceptTouchEvent(ev);
                    } else {
                        DTLog.i("nativeVpnConfig", "onInterceptTouchEvent =" + mShowAdType + ",config is false not click");
                        // Returning true intercepts the release, so the ad's child views never
                        // receive this ACTION_UP and the click is swallowed.
                        return true;
                    }
                } else {
                    DTLog.i(TAG, "onInterceptTouchEvent = " + mPlacement);
                    return super.onInterceptTouchEvent(ev);
                }
            default:
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Builds the button's bounds from getLeft/Top/Right/Bottom, which are relative to its parent,
     * and tests the touch's view-local x and y against them. For example, bounds (900,0,1000,30)
     * contain a tap at (950,10). Before the button is laid out all four values are 0, so the rect
     * is empty and contains no point.
     */
    private boolean isLocationInCloseBtnRect(MotionEvent event) {
        int left = mAdCloseBtn.getLeft();
        int top = mAdCloseBtn.getTop();
        int right = mAdCloseBtn.getRight();
        int bottom = mAdCloseBtn.getBottom();
        Rect closeRect = new Rect(left, top, right, bottom);
        DTLog.d(TAG, "close rect: " + closeRect);
        int x = (int) event.getX();
        int y = (int) event.getY();
        DTLog.d(TAG, "x: " + x + ", y = " + y);
        return closeRect.contains(x, y);
    }

    @Override
    public void setPlacement(int placement) {
        super.setPlacement(placement);
    }

    @Override
    public void setShowAdType(int showAdType) {
        super.setShowAdType(showAdType);
    }

    @Override
    public void loadAd() {
        super.loadAd();
    }

    public void stopBannerView() {
        DTLog.i(TAG, "stopBannerView");
        this.setAlive(false);
        setVisibility(GONE);
    }

    /**
     * Hides the banner only when the flag is true. Passing false leaves the current visibility
     * unchanged rather than showing the view.
     */
    public void isShowNotView(boolean checkInterval) {
        if (checkInterval) {
            setVisibility(GONE);
        }
    }

    public void onStop() {
        DTLog.i(TAG, "onStop");
        this.setAlive(false);
    }

    public void onStart() {
        DTLog.i(TAG, "onStart");
        this.setAlive(true);
    }

    /**
     * Call at most once. The button keeps the parent it is added to, and adding a child that
     * already has a parent throws IllegalStateException.
     */
    public void showCloseBtn() {
        DTLog.i(TAG, "show CloseBtn");
        if (mAdCloseBtn != null) {
            refreshLocation(mAdCloseBtn);
            addView(mAdCloseBtn);
        }
    }

    /**
     * Pins the button to the parent's right edge, with a 40 dp right margin converted to pixels
     * through DisplayUtils and the activity.
     */
    private void refreshLocation(TextView tv) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = DisplayUtils.dpToPxWithContext(mActivity,40);
        tv.setLayoutParams(layoutParams);
    }
}
