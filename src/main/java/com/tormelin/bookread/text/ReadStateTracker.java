package com.tormelin.bookread.text;

import android.os.SystemClock;

/**
 * Tracks whether the reader is being read now and adds up the time it was.
 */
public class ReadStateTracker {

    private boolean active;
    private long activeSince;
    private long activeMillis;

    public void setActive(boolean active) {
        if (this.active == active) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (active) {
            activeSince = now;
        } else {
            activeMillis += now - activeSince;
        }
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /** Time read so far, including the running stretch. */
    public long getActiveMillis() {
        return active ? activeMillis + SystemClock.elapsedRealtime() - activeSince : activeMillis;
    }
}
