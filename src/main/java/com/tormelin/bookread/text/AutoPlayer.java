package com.tormelin.bookread.text;

import android.os.Handler;
import android.os.Looper;

/**
 * Turns the reader's pages by itself (auto reading). While enabled and rolling it runs the page
 * turn every interval; pausing keeps auto reading on but stops the rolling until it is enabled
 * again.
 */
public class AutoPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turnPage;
    private final long intervalMillis;
    private boolean autoReading;
    private boolean rolling;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!rolling) {
                return;
            }
            turnPage.run();
            handler.postDelayed(this, intervalMillis);
        }
    };

    /** turnPage moves the reader on by one page; it runs on the main thread. */
    public AutoPlayer(Runnable turnPage, long intervalMillis) {
        this.turnPage = turnPage;
        this.intervalMillis = intervalMillis;
    }

    /** Whether pages are being turned now. */
    public boolean isRolling() {
        return rolling;
    }

    /** Turns auto reading on or off; off also stops the rolling. */
    public void setAutoReading(boolean autoReading) {
        this.autoReading = autoReading;
        if (!autoReading) {
            setRolling(false);
        }
    }

    /** Starts or stops the rolling; starting also turns auto reading on. */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            autoReading = true;
        }
        setRolling(enabled);
    }

    /** Stops the rolling and keeps auto reading on, so it can be resumed. */
    public void pause() {
        setRolling(false);
    }

    /** Ends auto reading. */
    public void stop() {
        autoReading = false;
        setRolling(false);
    }

    public boolean isAutoReading() {
        return autoReading;
    }

    private void setRolling(boolean rolling) {
        if (this.rolling == rolling) {
            return;
        }
        this.rolling = rolling;
        handler.removeCallbacks(tick);
        if (rolling) {
            handler.postDelayed(tick, intervalMillis);
        }
    }
}
