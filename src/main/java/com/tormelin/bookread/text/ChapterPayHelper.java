package com.tormelin.bookread.text;

import com.tormelin.bookread.text.readfile.ChapterInfo;

/**
 * Follows the chapter on screen for chapter payment: which book and pay params it belongs to,
 * whether automatic buying is on, and the page name reported as the source of a purchase.
 */
public class ChapterPayHelper {

    /** Page name of purchases made in the reader. */
    public static final String SOURCE_PAGE_READER = "reader";

    /** Told when the chapter to pay for changes or has to be asked again. */
    public interface Listener {
        void onChapterChanged(ChapterInfo chapter, boolean autoBuy);
    }

    private final Listener listener;
    private String bookId;
    private String payParam;
    private ChapterInfo chapter;
    private boolean autoBuy;
    private boolean paused;
    private boolean released;

    public ChapterPayHelper(Listener listener) {
        this.listener = listener;
    }

    /** Starts over for a book and the pay params it was opened with. */
    public void setBook(String bookId, String payParam) {
        this.bookId = bookId;
        this.payParam = payParam;
        chapter = null;
        released = false;
    }

    /** The chapter now on screen; automatic buying is kept as it was. */
    public void bindChapter(ChapterInfo chapter) {
        updateChapter(chapter, autoBuy);
    }

    /** The chapter now on screen and whether it is bought automatically. */
    public void updateChapter(ChapterInfo chapter, boolean autoBuy) {
        this.chapter = chapter;
        this.autoBuy = autoBuy;
        paused = false;
        notifyListener();
    }

    /** Asks for the bound chapter again (after a payment or a login). */
    public void refresh() {
        paused = false;
        notifyListener();
    }

    public void pause() {
        paused = true;
    }

    /** Drops the bound chapter; with clearBook the book and pay params go too. */
    public void release(boolean clearBook) {
        chapter = null;
        released = true;
        if (clearBook) {
            bookId = null;
            payParam = null;
        }
    }

    /** The page name purchases are reported from ("" once released). */
    public String getSourcePageName() {
        return released ? "" : SOURCE_PAGE_READER;
    }

    public String getBookId() {
        return bookId;
    }

    public String getPayParam() {
        return payParam;
    }

    private void notifyListener() {
        if (!paused && !released && chapter != null && listener != null) {
            listener.onChapterChanged(chapter, autoBuy);
        }
    }
}
