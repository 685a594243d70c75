/*
 * Dropdown popup under an anchor with two entries that open the Telegram group and channel links
 * from ForceAppManager. Each link goes through the Telegram app when it is installed and through a
 * generic web open otherwise. Showing through the one-argument showAsDropDown dims the host
 * activity's window to 0.6 alpha, and every dismiss fades it back to 1. The constructor casts its
 * context to Activity to reach that window, so any other context throws.
 */
package app.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import analytics.tracker.EventTracker;

import app.device3.AppContext;
import app.motivation.ForceAppManager;
import app.res.Ids;
import app.res.LayoutIds;
import app.util2.AppUtils;
import app.util2.WebUtils;

public class TelegramPopupWindow extends PopupWindow {

    public View groupView;
    public View channelView;
    public final Window window;
    public Context context;
    public int contentWidth;
    public ValueAnimator alphaAnimator;
    public TelegramPopupWindow(Context context) {
        super(context);
        this.context = context;
        window = ((Activity) context).getWindow();
        View contentView = LayoutInflater.from(this.context).inflate(LayoutIds.ui_vpn_main_top_te_view, null);
        // Measuring with unspecified specs gives the content's natural width, stored in
        // contentWidth for centering under the anchor.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(contentView);

        // A background drawable together with focusable and outside-touchable lets a tap outside
        // close the popup, which goes through the dismiss override and restores the alpha.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        contentWidth = contentView.getMeasuredWidth();
        initViews(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * close true fades from 1 to 0.6 and false fades from 0.6 to 1, linearly over 200 ms. A
     * running fade is cancelled first, so two animators never write the window alpha at once.
     */
    public final void startAlphaAnimation(boolean close) {
        if(alphaAnimator != null && alphaAnimator.isRunning()){
            alphaAnimator.cancel();
        }
        alphaAnimator = ValueAnimator.ofFloat(close ? 1f : 0.6f, close ? 0.6f : 1f);
        alphaAnimator.setDuration(200);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) (animation.getAnimatedValue())).floatValue();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = value;
                window.setAttributes(lp);
            }
        });
        alphaAnimator.start();
    }

    /**
     * Each entry dismisses first, which starts the restore fade, then opens its link and logs a
     * HomepageClick event naming the entry.
     */
    public void initViews(View view) {
        groupView = view.findViewById(Ids.group_view);
        channelView = view.findViewById(Ids.channel_view);
        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(AppUtils.isAppInstalled(AppContext.getContext(),"org.telegram.messenger")){
                    WebUtils.openWebWithPackage(context,ForceAppManager.getInstance().getTelGroupUrl(),"org.telegram.messenger");
                } else {
                    WebUtils.openWeb(context,ForceAppManager.getInstance().getTelGroupUrl());
                }
                EventTracker.getInstance().logKeyedEvent("HomepageClick","type","telegramGroup");

            }
        });

        channelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(AppUtils.isAppInstalled(AppContext.getContext(),"org.telegram.messenger")){
                    WebUtils.openWebWithPackage(context,ForceAppManager.getInstance().getTelChannelUrl(),"org.telegram.messenger");
                } else {
                    WebUtils.openWeb(context,ForceAppManager.getInstance().getTelChannelUrl());
                }
                EventTracker.getInstance().logKeyedEvent("HomepageClick","type","telegramChannel");
            }
        });
    }


    @Override
    public void dismiss(){
        super.dismiss();
        startAlphaAnimation(false);
    }

    @Override
    public void showAsDropDown(View anchor){
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        // The offset centers the popup on the anchor: content 400 px and anchor 100 px give -(200
        // - 50) = -150. This three-argument call is PopupWindow's own overload, so it does not dim
        // a second time.
        showAsDropDown(anchor, -(contentWidth/2 - anchor.getWidth()/2), 0);
        startAlphaAnimation(true);
    }
}
