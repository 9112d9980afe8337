package com.tormelin.bookread.history;

import shelf.BookShelfManager;

/**
 * Writes the reading history: a book the user got or opened becomes its latest entry.
 */
public final class HistoryHelper {

    private HistoryHelper() {
    }

    /**
     * Records the book (by name and id, read online from href) at the chapter index and offset.
     * isLocal, resType, refresh and source are carried by the callers; the history keeps the book,
     * the chapter and the time.
     */
    public static void addHistory(boolean isLocal, String bookName, String bookId, int resType, String href,
                                  int chapterIndex, int offset, boolean refresh, String source) {
        BookShelfManager.getHistoryDao().saveReading(bookId, bookName, href, "", Math.max(chapterIndex, 0), offset);
    }
}
