package com.tormelin.zone.novelzone;

import java.io.Serializable;

/**
 * What the chapter list tells about its book: id, name as the server gives it and the number of
 * chapters.
 */
public class CatalogBookInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String bookId;
    public final String bookName;
    public final int chapterCount;

    public CatalogBookInfo(String bookId, String bookName, int chapterCount) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.chapterCount = chapterCount;
    }
}
