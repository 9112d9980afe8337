package com.tormelin.zone.novelzone;

/**
 * Keeps the chapter list of the online book being read, with the reader settings that came with
 * it (see {@link ChapterCatalog}).
 */
public class NovelChapterManager extends ChapterCatalog {

    public NovelChapterManager(String bookId, String bookName) {
        super(bookId, bookName);
    }
}
