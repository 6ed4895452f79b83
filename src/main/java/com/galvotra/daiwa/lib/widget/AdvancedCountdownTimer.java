/*
 * Abstract countdown driven by a main-looper Handler. start() fixes an end time on the
 * elapsed-realtime clock and posts tick; tick reports the time left and percent elapsed, then
 * reposts itself until the end, when it calls onFinish. cancel() drops pending ticks and calls
 * onCancel.
 */
package com.galvotra.daiwa.lib.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Count-down timer on the main thread: onTick every interval with the time left and the percent
 * elapsed, onFinish at the end, onCancel when cancelled.
 */
public abstract class AdvancedCountdownTimer {

    private final long millisInFuture;
    private final long countdownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTimeInFuture;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish();
                return;
            }
            // Integer math: 10000 ms total with 2500 ms left gives 7500*100/10000 = 75. If
            // millisInFuture is 0, millisLeft is already <= 0, so the division is never reached.
            onTick(millisLeft, (int) ((millisInFuture - millisLeft) * 100 / millisInFuture));
            // Waits no longer than millisLeft, so the final run lands near the end time instead of
            // a whole interval late.
            handler.postDelayed(this, Math.min(countdownInterval, millisLeft));
        }
    };

    public AdvancedCountdownTimer(long millisInFuture, long countdownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
    }

    public final synchronized void start() {
        // Clearing first means a repeated start() restarts the countdown instead of running two
        // tick chains.
        handler.removeCallbacks(tick);
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
    }

    public final synchronized void cancel() {
        handler.removeCallbacks(tick);
        onCancel();
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();

    public abstract void onCancel();
}
