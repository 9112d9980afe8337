package com.tormelin.bookread.book;

/**
 * The book an online read action points at: its id, name and the chapter to open (-1 when the
 * action names none).
 */
public class Book {
    private String id;
    private String name;
    private int chapterIndex = -1;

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
}
