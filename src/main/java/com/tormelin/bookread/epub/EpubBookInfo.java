package com.tormelin.bookread.epub;

import java.util.ArrayList;
import java.util.List;

/**
 * What the reader needs from an EPUB file: its id and title (from the package metadata), its
 * reading order with chapter titles, and whether the file is a trial copy. A trial copy lists
 * chapters in its reading order whose files it does not contain; those have to be bought.
 */
public class EpubBookInfo {
    /** One entry of the reading order. */
    public static class Chapter {
        public final String title;
        /** Path of the chapter's file inside the EPUB. */
        public final String path;
        /** False when the file is not in the EPUB (a chapter left out of a trial copy). */
        public final boolean present;

        public Chapter(String title, String path, boolean present) {
            this.title = title;
            this.path = path;
            this.present = present;
        }
    }

    private final String bookId;
    private final String title;
    private final List<Chapter> chapters;

    public EpubBookInfo(String bookId, String title, List<Chapter> chapters) {
        this.bookId = bookId;
        this.title = title;
        this.chapters = chapters == null ? new ArrayList<Chapter>() : chapters;
    }

    public String getBookId() {
        return bookId;
    }

    public String getTitle() {
        return title;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    /** True when some chapter of the reading order is missing from the file. */
    public boolean needsPurchase() {
        for (Chapter chapter : chapters) {
            if (!chapter.present) {
                return true;
            }
        }
        return false;
    }
}
