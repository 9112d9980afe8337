package com.tormelin.bookshelf;

import java.io.File;

/** Names of the shelf's book files. */
public final class BookFileUtils {
    private BookFileUtils() {
    }

    /** The file name at the end of the path ("" for none). */
    public static String getFileName(String path) {
        return path == null ? "" : new File(path).getName();
    }
}
