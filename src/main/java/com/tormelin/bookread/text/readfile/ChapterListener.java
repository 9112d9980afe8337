package com.tormelin.bookread.text.readfile;

/**
 * Told when the chapter list of the open book changes, and asked to open a chapter by index.
 */
public interface ChapterListener {
    void onChapterListChanged();

    void loadChapterAt(int index);
}
