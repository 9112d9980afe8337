package com.tormelin.bookshelf;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory copy of the books on the shelf, shown by {@link BookShelfActivity}. Whoever loads or
 * syncs the shelf puts the entries here; the home screen clears it when it goes away.
 */
public final class ShelfCache {

    /** One book on the shelf. */
    public static class Entry {
        public String bookId;
        public String bookName;
        public String coverUrl;
        /** The book's file, for a file on the shelf. */
        public String filePath;

        public Entry(String bookId, String bookName, String coverUrl) {
            this.bookId = bookId;
            this.bookName = bookName;
            this.coverUrl = coverUrl;
        }
    }

    private static final List<Entry> ENTRIES = new ArrayList<>();

    private ShelfCache() {
    }

    /** A copy of the cached entries, in shelf order. */
    public static synchronized List<Entry> get() {
        return new ArrayList<>(ENTRIES);
    }

    /** Replaces the cached entries. */
    public static synchronized void put(List<Entry> entries) {
        ENTRIES.clear();
        if (entries != null) {
            ENTRIES.addAll(entries);
        }
    }

    public static synchronized void clear() {
        ENTRIES.clear();
    }
}
