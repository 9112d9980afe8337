package com.tormelin.pay;

import android.os.SystemClock;
import android.view.View;

/**
 * Counts down on a view's message queue: ticks about once a second and completes when the time is
 * up. A new start or cancel stops the previous run.
 */
public class CountDownWorker {
    public static final long TICK_MILLIS = 1000L;

    /** Delay before the first tick. */
    public final long firstTickDelay;
    private View view;
    private CountDownCallback callback;
    private long endAt;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public CountDownWorker(long firstTickDelay) {
        this.firstTickDelay = firstTickDelay;
    }

    /**
     * Starts counting down duration milliseconds. A duration of 0 or less completes on the first
     * tick.
     */
    public void start(View view, long duration, CountDownCallback callback) {
        cancel();
        this.view = view;
        this.callback = callback;
        this.endAt = SystemClock.elapsedRealtime() + duration;
        view.postDelayed(tick, Math.max(firstTickDelay, 0));
    }

    public void cancel() {
        if (view != null) {
            view.removeCallbacks(tick);
        }
        view = null;
        callback = null;
    }

    private void onTick() {
        CountDownCallback cb = callback;
        View v = view;
        if (cb == null || v == null) {
            return;
        }
        long left = endAt - SystemClock.elapsedRealtime();
        if (left <= 0) {
            cancel();
            cb.onComplete();
            return;
        }
        cb.onCountDownTick(left);
        // The next tick falls on the next whole second left.
        long next = left % TICK_MILLIS;
        v.postDelayed(tick, next == 0 ? TICK_MILLIS : next);
    }
}
