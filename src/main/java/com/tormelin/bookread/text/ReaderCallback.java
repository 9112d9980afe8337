package com.tormelin.bookread.text;

import android.os.Message;

import com.tormelin.bookread.text.readfile.ChapterInfo;

/**
 * What the reading engine asks of the screen that hosts it: chapters to load, loading to pause,
 * and messages the engine posts to the screen.
 */
public interface ReaderCallback {

    /** The chapter the reader shows now. */
    ChapterInfo getCurrentBookChapterInfo();

    /** Loads the chapter at the index of the catalog. */
    void loadChapterAt(int index);

    /** The catalog changed; chapters are loaded again. */
    void onChapterListChanged();

    /** Saves the reading progress of the current chapter. */
    void reloadChapterData();

    /** Suspends chapter loading. */
    void pauseLoading();

    /** The reader view paused its drawing. */
    void onReaderPause();

    /** A message the engine posts to the screen. */
    void onInternalMessage(Message msg);
}
