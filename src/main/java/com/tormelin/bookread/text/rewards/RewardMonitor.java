package com.tormelin.bookread.text.rewards;

import com.tormelin.bookread.text.readfile.ChapterInfo;

/**
 * Watches reading for cooling rewards: which chapter is read and for how long.
 */
public interface RewardMonitor {
    void onChapterChanged(ChapterInfo chapter);

    long getReadMillis();
}
