package com.tormelin.bookread.text.readfile;

import java.io.Serializable;

/** The book and chapter being read when an offer was made. */
public class ReadFileData implements Serializable {
    public String bookId;
    public String chapterId;

    public ReadFileData(String bookId, String chapterId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    public String getChapterId() {
        return chapterId;
    }
}
