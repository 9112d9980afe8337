package com.tormelin.bookread.text;

import com.tormelin.bookread.text.readfile.ChapterInfo;

/**
 * Loads the chapters after the one being read before the reader gets there.
 */
public class ChapterPrefetcher {

    /** Loads one chapter of the open book. */
    public interface Loader {
        void load(int chapterIndex);
    }

    private final Loader loader;
    private int lastPrefetched = -1;

    public ChapterPrefetcher(Loader loader) {
        this.loader = loader;
    }

    /** Loads the count chapters after chapter; chapters asked for before are skipped. */
    public void prefetch(ChapterInfo chapter, int count) {
        if (chapter == null) {
            return;
        }
        int last = chapter.chapterIndex + count;
        for (int index = Math.max(chapter.chapterIndex + 1, lastPrefetched + 1); index <= last; index++) {
            loader.load(index);
            lastPrefetched = index;
        }
    }
}
