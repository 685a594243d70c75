/*
 * Drives one Runnable on a main-thread Handler; the running flag and removeCallbacks together keep
 * stale ticks from firing.
 */
package me.elrania.app.im.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Timer that calls its listener on the main thread after the interval, once or, when repeating,
 * every interval until stopped. Listeners compare the timer they get with the one they hold, so a
 * stopped timer never calls back.
 */
public class DTTimer {

    public interface DTTimerListener {
        void onTimer(DTTimer dtTimer);
    }

    private final long interval;
    private final boolean repeat;
    private final DTTimerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (repeat) {
                // Reposts before calling the listener, so a stopTimer call inside onTimer still
                // removes the next tick.
                handler.postDelayed(this, interval);
            } else {
                // Cleared first, so a one-shot listener may call startTimer again from onTimer.
                running = false;
            }
            listener.onTimer(DTTimer.this);
        }
    };

    public DTTimer(long interval, boolean repeat, DTTimerListener listener) {
        this.interval = interval;
        this.repeat = repeat;
        this.listener = listener;
    }

    public void startTimer() {
        // Removes any pending tick, so calling start twice yields one timer whose interval counts
        // from the latest call.
        handler.removeCallbacks(tick);
        running = true;
        handler.postDelayed(tick, interval);
    }

    public void stopTimer() {
        // The flag also stops a tick that was already taken off the queue before removeCallbacks
        // ran.
        running = false;
        handler.removeCallbacks(tick);
    }
}
