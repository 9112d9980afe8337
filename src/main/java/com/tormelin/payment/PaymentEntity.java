package com.tormelin.payment;

import java.util.Map;

/**
 * One paid chapter to buy and download: the chapter, the url it is downloaded from, the
 * root-relative path it is saved to and whether the user already owns it.
 */
public class PaymentEntity {
    private final String bookId;
    private final String chapterId;
    private final String chapterName;
    private final int chapterIndex;
    private final String price;
    private final String downloadUrl;
    private final String chapterPath;
    private final Map<String, String> extra;
    private boolean bought;
    /** Message of the purchase answer, shown by the reader after a new purchase. */
    private String returnMessage;

    public PaymentEntity(String bookId, String chapterId, String chapterName, int chapterIndex, String price,
            String downloadUrl, String chapterPath, Map<String, String> extra, boolean bought) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.chapterIndex = chapterIndex;
        this.price = price;
        this.downloadUrl = downloadUrl;
        this.chapterPath = chapterPath;
        this.extra = extra;
        this.bought = bought;
    }

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public String getPrice() {
        return price;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /** Root-relative path the chapter file is saved to. */
    public String getChapterPath() {
        return chapterPath;
    }

    /** The "k=v" data of the action that opened the chapter. */
    public Map<String, String> getExtra() {
        return extra;
    }

    public boolean isBought() {
        return bought;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }
}
