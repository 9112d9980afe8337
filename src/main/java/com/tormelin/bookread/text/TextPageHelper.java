package com.tormelin.bookread.text;

import android.os.SystemClock;

/**
 * Keeps the state the reader's pages are drawn in. A new state is wanted when none was applied
 * yet or when the one applied predates the last page change (see {@link ReadPageHelper}).
 */
public class TextPageHelper {

    private PageState state;
    private long appliedAt = -1;

    /** Whether no state has been applied yet. */
    public boolean needsUpdate() {
        return state == null;
    }

    /** Whether the applied state predates the last change of what pages show. */
    public boolean isStale() {
        return appliedAt >= 0 && ReadPageHelper.isExpired(appliedAt);
    }

    public void apply(PageState state) {
        this.state = state;
        appliedAt = SystemClock.elapsedRealtime();
    }

    public PageState getState() {
        return state;
    }
}
