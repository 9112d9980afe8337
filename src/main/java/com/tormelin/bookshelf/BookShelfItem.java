package com.tormelin.bookshelf;

/**
 * One row of the bookshelf table (T_BookShelf).
 */
public class BookShelfItem {
    public long id;
    public String bookId;
    public String fileName;
    public String absolutePath;
    public String author;
    /** The book's cover. */
    public String imgUrl;
    public String introduction;
    public String bookClass;
    public int resType;
    public int flag;
    public int lastReadChapterIndex;
    public String lastReadChapterName;
    public int chapterNum;
    public String lastChapterName;
    public long createTime;
    public long updateTime;
    public long readTime;
    /** Extra data bound to the row on screen (an advert for ad rows); never stored. */
    public Object attachData;
}
