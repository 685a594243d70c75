/*
 * Full-screen dialog that hosts a supplied native ad view and counts down before the user may
 * close it. Callers set the view, listener, type and position, then call show. The first show runs
 * onCreate, which inserts the ad view, wires the buttons and looks up the countdown views. After
 * that, show picks the wait time and starts a timer. Each onTimer tick lowers the count, and at
 * zero it reveals the close button and allows closing by touching outside. When
 * NativeAdHelper.shouldSkipReward is true for this type and position, a bonus bar is prepared
 * hidden and shown on the second tick.
 */
package c.f.a.interstitial;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import core.app.main.R;

import app.info.SkyAppInfo;
import analytics.tracker.EventTracker;
import app.device3.AppContext;
import app.device3.DialogLayoutUtils;

import c.f.a.dialog.BaseDialog;
import app.ad.nativead.NativeAdHelper;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DTTimer;

public class NativeInterstitialDialog extends BaseDialog implements View.OnClickListener, DTTimer.DTTimerListener {
    /**
     * Seconds left before closing is enabled; show replaces it with the value from
     * resolveWaitTime.
     */
    public int remainingSeconds = 5;
    public View contentView;
    public TextView countdownText;
    public DTTimer countdownTimer;
    /**
     * Counts every timer tick and is never reset, so the bonus-bar check in onTimer can match only
     * once per dialog.
     */
    public int tickCount = 0;
    public InterstitialListener listener;
    public ViewGroup waitProgressLayout ;
    public ProgressBar loadProgress = null;
    public ImageView closeButton = null;
    /**
     * Stays null until initBonusBar builds the bar, which keeps that method from running twice.
     */
    public ViewGroup bonusView = null;
    public int adType;
    public int adPosition;

    public NativeInterstitialDialog(Context context) {
        super(context, R.style.SkytipDialogStyle);
    }

    public final void startCountdown() {
        // Stops any running timer first, so repeated calls leave just one timer delivering ticks.
        stopCountdown();
        countdownTimer = new DTTimer(1000, true, this);
        countdownTimer.startTimer();
    }


    public void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.stopTimer();
            countdownTimer = null;
        }
    }

    /**
     * The wait is fixed at 5 seconds when shouldSkipReward holds; otherwise it comes from the
     * common native-interstitial config.
     */
    public int resolveWaitTime(){
        if(NativeAdHelper.shouldSkipReward(adType, adPosition)){
            remainingSeconds = 5;
        } else {
            remainingSeconds = AdConfig.getInstance().getCommonConfig().getNativeInterstitialConfig().getWaitTime();
        }
        return remainingSeconds;
    }

    public final void initBonusBar(View contentView){
        // Already built: the text, arrow image and click handler are set only once.
        if(bonusView != null) return;
        TextView titleView = (TextView) contentView.findViewById(R.id.tv_bonus);
        // The reward amount is turned into a string with + "" so it can fill the bonus_m format.
        String bonus = NativeAdHelper.getRewardAmount() + "";
        String title = getContext().getString(R.string.bonus_m, bonus);
        titleView.setText(getContext().getString(R.string.native_click_ad_title) + " " + title);
        ImageView i = (ImageView) contentView.findViewById(R.id.iv_arrow);
        Glide.with(AppContext.getContext()).load(R.drawable.ad_native_arrow_up).into(i);
        bonusView = (ViewGroup)contentView.findViewById(R.id.view_bonus);
        bonusView.setVisibility(View.VISIBLE);

        bonusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.toast_click_ad_bar), Toast.LENGTH_SHORT).show();
                EventTracker.getInstance().logEventSimple("nativeInterstitial", "clickBar", null, 0L);
            }
        });
    }

    @Override
    public void dismiss() {
        try {
            // The listener is told only after super.dismiss returns normally; an exception skips
            // the callback and is only logged.
            super.dismiss();
            if (listener != null) {
                listener.onDismissed(adType);
            }
            DTLog.i("NativeInterstial", "dismiss");
        } catch (Exception e) {
            DTLog.i("NativeInterstial", "dismiss exception " + e);
        }
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * The view is only stored here; onCreate adds it to the content container, so it must be set
     * before the first show.
     */
    public void setInterstitialView(View view) {
        contentView = view;
        LinearLayout ll_interstial_content = (LinearLayout) this.findViewById(R.id.ll_interstial_content);
        DTLog.i("NativeInterstial", "onCreate mInterstitialView = " + contentView);
    }

    public void updateCountdownText(int countdown) {
        // For example 3 becomes "3s".
        countdownText.setText( String.format("%ds", countdown) );
    }

    public void setAdType(int adType){
        this.adType = adType;
    }

    public void setAdPosition(int adPosition){
        this.adPosition = adPosition;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            NativeAdHelper.logCancelEvent(adType, adPosition, NativeAdHelper.shouldSkipReward(adType, adPosition));
            dismiss();
        }
        if (v.getId() == R.id.vpn_main_remove_ads) {
            // Dismissing first means the listener gets onDismissed before onRemoveAdsClicked.
            dismiss();
            if (listener != null) {
                listener.onRemoveAdsClicked();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_ad_interstial);

        LinearLayout ll_interstial_content = (LinearLayout) this.findViewById(R.id.ll_interstial_content);
        // With no ad view set, the layout's own children of the container are left in place.
        if (contentView != null) {
            ll_interstial_content.removeAllViews();
            ll_interstial_content.addView(contentView);
        }

        this.setCanceledOnTouchOutside(false);
        this.findViewById(R.id.iv_close).setOnClickListener(this);
        this.findViewById(R.id.vpn_main_remove_ads).setOnClickListener(this);
        if (SkyAppInfo.getInstance().getConfigBean().isRemoveAdEntrance()) {
            this.findViewById(R.id.vpn_main_remove_ads).setVisibility(View.VISIBLE);
        }

        // onShown fires from onCreate, which runs during the first show, so setListener must come
        // before that call.
        if (listener != null) {
            listener.onShown(adType);
        }

        // These lookups happen here, so show and onTimer can use countdownText and loadProgress
        // only after onCreate has run.
        countdownText = (TextView)this.findViewById(R.id.load_time);
        waitProgressLayout = (ViewGroup)this.findViewById(R.id.rl_wait_progress);
        loadProgress = (ProgressBar)this.findViewById(R.id.load_progress);
        closeButton = (ImageView) this.findViewById(R.id.iv_close);
        DialogLayoutUtils.setDialogLayoutParams(getContext(), this);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        DTLog.i("NativeInterstial", "onDetachedFromWindow");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DTLog.i("NativeInterstial", "onKeyDown mType = " + adType);
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(closeButton!= null && closeButton.getVisibility() == View.VISIBLE){
                return super.onKeyDown(keyCode, event);
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void show() {
        // super.show comes first because it triggers onCreate, which finds countdownText before
        // updateCountdownText uses it.
        super.show();
        remainingSeconds =  resolveWaitTime();
        updateCountdownText(remainingSeconds);
        startCountdown();
        boolean shouldSkipReward = NativeAdHelper.shouldSkipReward(adType, adPosition);
        if(shouldSkipReward){
            // The bar is built now but kept invisible, so it takes its space without appearing
            // until onTimer reveals it.
            initBonusBar(getWindow().getDecorView());
            bonusView.setVisibility(View.INVISIBLE);
        }
        NativeAdHelper.logShowEvent(adType, adPosition, shouldSkipReward);
    }

    @Override
    public void onTimer(DTTimer dtTimer) {

        // Ignores a tick that arrives after stopCountdown has cleared the timer.
        if(countdownTimer == null) return;

        // With a wait of 5, ticks one to four show "4s" to "1s" and the fifth reaches 0, stopping
        // the timer and enabling close.
        remainingSeconds--;
        if (remainingSeconds <= 0) {
            stopCountdown();
            this.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(true);
            countdownText.setVisibility(View.INVISIBLE);
            loadProgress.setVisibility(View.INVISIBLE);
        } else {
            updateCountdownText(remainingSeconds);
        }

        // Reveal the bonus bar on the second tick
        tickCount ++;
        if(tickCount == 2 && NativeAdHelper.shouldSkipReward(adType, adPosition)){
            // initBonusBar returns at once if show already built the bar, and bonusView is made
            // visible either way.
            initBonusBar(getWindow().getDecorView());
            bonusView.setVisibility(View.VISIBLE);
        }

    }
}
