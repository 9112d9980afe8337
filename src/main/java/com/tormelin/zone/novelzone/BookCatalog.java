package com.tormelin.zone.novelzone;

/**
 * The catalog of the book open in the reader: the online chapter list with the book's info and
 * the callback told when a chapter the reader asked for has been loaded.
 */
public class BookCatalog extends OnlineBookCatalog {

    /** Told when a chapter requested from the catalog has been loaded. */
    public interface LoadCallback {
        /** chapter is null when the chapter could not be loaded. */
        void onChapterLoaded(int chapterIndex, ROBookChapter chapter);
    }

    /** Callback used for chapter loads the reader starts without one of its own. */
    public LoadCallback loadCallback;

    public BookCatalog(String bookId, String bookName) {
        super(bookId, bookName);
    }

    /** The book's info from the chapter list, or null before a page has loaded. */
    public CatalogBookInfo getBookInfo() {
        if (!isLoaded()) {
            return null;
        }
        return new CatalogBookInfo(bookId, bookName, getChapterCount());
    }
}
