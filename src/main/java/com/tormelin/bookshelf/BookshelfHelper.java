package com.tormelin.bookshelf;

import java.io.Serializable;

/** Items of the local shelf that screens hand to each other. */
public final class BookshelfHelper {

    private BookshelfHelper() {
    }

    /** A shelf entry: its file, and its type and category once a file is chosen for it. */
    public static class BookshelfItem implements Serializable {
        public String filePath;
        public int type;
        public int category;

        public BookshelfItem() {
        }

        public BookshelfItem(String filePath) {
            this.filePath = filePath;
        }
    }
}
