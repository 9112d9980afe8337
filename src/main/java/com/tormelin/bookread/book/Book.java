package com.tormelin.bookread.book;

/**
 * The book an online read action points at: its id, name and the chapter to open (-1 when the
 * action names none), the source and extra data the server gave it, its type, and whether the
 * action came as a server url.
 */
public class Book {
    private String id;
    private String name;
    private int chapterIndex = -1;
    private String source;
    private String extra;
    private int bookType;
    private boolean fromNet;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public boolean isFromNet() {
        return fromNet;
    }

    public void setFromNet(boolean fromNet) {
        this.fromNet = fromNet;
    }
}
