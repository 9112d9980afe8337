package com.tormelin.bookread.text.readfile;

/**
 * Told by a chapter loader when a chapter has been loaded and can be shown.
 */
public interface ChapterCallback {
    void onChapterLoaded(ChapterInfo chapter);
}
