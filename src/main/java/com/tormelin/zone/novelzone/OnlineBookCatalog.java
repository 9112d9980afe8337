package com.tormelin.zone.novelzone;

/**
 * The chapter list of the online book open in the reader, with the chapter being read. The
 * reader loads pages of it in the background (100 chapters a page, from page 1).
 */
public class OnlineBookCatalog extends ChapterCatalog {

    /** License of a chapter: free to read. */
    public static final int LICENSE_FREE = 0;
    /** License of a chapter: paid for by the reader. */
    public static final int LICENSE_BOUGHT = 1;
    /** License of a chapter: has to be bought before it can be read. */
    public static final int LICENSE_CHARGE = 2;

    private volatile com.tormelin.bookread.text.readfile.ChapterInfo currentChapter;

    public OnlineBookCatalog(String bookId, String bookName) {
        super(bookId, bookName);
    }

    /**
     * Loads the page on the calling thread (from the server when force is set, else from the
     * cache first) and then tells the listener, if any, on the main thread.
     *
     * @return the chapters of the page, or null when it could not be loaded
     */
    public ROBookChapter[] loadPage(int pageIndex, FinishListener listener, boolean force) {
        ROBookChapter[] chapters = loadPage(pageIndex, force);
        notifyFinish(listener);
        return chapters;
    }

    public void setCurrentChapter(com.tormelin.bookread.text.readfile.ChapterInfo chapter) {
        this.currentChapter = chapter;
    }

    public com.tormelin.bookread.text.readfile.ChapterInfo getCurrentChapter() {
        return currentChapter;
    }

    /** Whether a chapter with this license has to be bought before it is shown. */
    public static boolean needsPurchase(int license) {
        return license == LICENSE_CHARGE;
    }
}
