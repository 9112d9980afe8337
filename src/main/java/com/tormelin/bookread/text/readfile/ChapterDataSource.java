package com.tormelin.bookread.text.readfile;

import java.io.IOException;

/**
 * Where a chapter loader takes chapter text from: the chapter file on disk. Loaders are given the
 * class and make one source per load.
 */
public class ChapterDataSource {

    /** The whole text of a chapter, or null when its file is missing or unreadable. */
    public String read(ChapterInfo chapter) {
        if (chapter == null || ChapterReader.path(chapter) == null) {
            return null;
        }
        ChapterReader reader = new ChapterReader(chapter);
        try {
            return reader.getText(0L, reader.length());
        } catch (IOException e) {
            return null;
        } finally {
            reader.close();
        }
    }
}
