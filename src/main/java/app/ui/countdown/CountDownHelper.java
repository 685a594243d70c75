/*
 * Wraps a CountDownTimer built once in the constructor. start draws the full time at once and then
 * starts the timer; each tick redraws the ring and text through show, and onFinish swaps the ring
 * for the more view. The total is fixed when the helper is built, so a countdown of another length
 * needs a new helper.
 */
package app.ui.countdown;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import app.res.Strings;
import com.pellezo.vpn.app.widget.circle.AnnulusCustomizeView;

/**
 * The free-time countdown of the main screen: shows the time left as hours:minutes and the ring
 * as the share still left of the time there was at start. At the end the ring goes, the "more
 * time" entry shows and the text says the time is used up (as the screen does for a past expiry).
 */
public class CountDownHelper {

    public final long totalMillis;
    public final TextView timeView;
    public final AnnulusCustomizeView ringView;
    public final View moreView;
    public final CountDownTimer timer;

    public CountDownHelper(long millis, int interval, TextView timeView, AnnulusCustomizeView ringView, View moreView) {
        this.totalMillis = millis;
        this.timeView = timeView;
        this.ringView = ringView;
        this.moreView = moreView;
        this.timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                ringView.setProgress(100);
                ringView.setVisibility(View.GONE);
                moreView.setVisibility(View.VISIBLE);
                timeView.setText(Strings.main_last_time_zone_desc);
            }
        };
    }

    public static String format(long millis) {
        // Rounds up to whole minutes so the text reads 00:00 only at zero. For example, 61000 ms
        // gives (61000+59999)/60000 = 2 minutes, shown as "00:02", and 3600000 ms gives "01:00".
        long minutes = (millis + 59999) / 60000;
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60);
    }

    public void show(long millisLeft) {
        ringView.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.GONE);
        // Share left as a whole percent, with the divisor kept at least 1 against a zero total;
        // for example, 30000 left of 120000 gives 25.
        ringView.setProgress((int) (millisLeft * 100 / Math.max(1, totalMillis)));
        timeView.setText(format(millisLeft));
    }

    public void start() {
        show(totalMillis);
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}
