/*
 * Counts an offer down on a text view as hh:mm:ss. start writes the first value at once, then
 * hands the view and time to a CountDownWorker, and each tick rewrites the text. When the worker
 * finishes, the optional callback runs. The one worker belongs to the helper, so cancel stops what
 * start began.
 */
package com.tormelin.pay.money;

import android.widget.TextView;

import com.tormelin.pay.CountDownCallback;
import com.tormelin.pay.CountDownWorker;

import java.util.Locale;

/** Shows the time left of an offer as hh:mm:ss on a text view and says when it ran out. */
public class CountDownHelper {

    public interface Callback {
        void onComplete();
    }

    private final CountDownWorker worker = new CountDownWorker(0);

    public void start(final TextView view, long remainingMillis, final Callback callback) {
        // Written before the worker starts, so the view shows the time left without waiting for
        // the first tick.
        view.setText(format(remainingMillis));
        worker.start(view, remainingMillis, new CountDownCallback() {
            @Override
            public void onCountDownTick(long leftTime) {
                view.setText(format(leftTime));
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    public void cancel() {
        worker.cancel();
    }

    static String format(long millis) {
        // Truncates to whole seconds and clamps below zero, e.g. 3,725,900 ms gives 3725 s, which
        // prints as 01:02:05, and -500 ms prints 00:00:00.
        long s = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
