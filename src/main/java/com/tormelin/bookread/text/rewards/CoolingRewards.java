package com.tormelin.bookread.text.rewards;

import android.os.SystemClock;

import com.tormelin.bookread.text.readfile.ChapterInfo;

/**
 * Cooling rewards: reading time is counted per chapter, and a reward becomes available once the
 * reader has read for the cooling period.
 */
public class CoolingRewards implements RewardMonitor {

    /** The reader side of the cooling rewards. */
    public interface Listener {
        RewardMonitor getMonitor();
    }

    /** Reading time after which the reader's reward is due: five minutes. */
    public static final long COOLING_MILLIS = 5 * 60 * 1000L;

    public final long coolingMillis;
    public ChapterInfo chapter;
    public long readMillis;
    public long lastChangeAt;

    public CoolingRewards(long coolingMillis) {
        this.coolingMillis = coolingMillis;
        this.lastChangeAt = SystemClock.elapsedRealtime();
    }

    @Override
    public void onChapterChanged(ChapterInfo chapter) {
        long now = SystemClock.elapsedRealtime();
        if (this.chapter != null) {
            readMillis += now - lastChangeAt;
        }
        lastChangeAt = now;
        this.chapter = chapter;
    }

    @Override
    public long getReadMillis() {
        return readMillis + (chapter != null ? SystemClock.elapsedRealtime() - lastChangeAt : 0L);
    }

    public boolean isRewardReady() {
        return getReadMillis() >= coolingMillis;
    }

    /** Starts a new cooling period after a reward has been taken. */
    public void consume() {
        readMillis = 0L;
        lastChangeAt = SystemClock.elapsedRealtime();
    }
}
