package com.tormelin.zone.novelzone;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the chapter titles of an online book, page by page from its chapter list, until a page
 * comes back short or empty.
 */
public class NovelChapterLoader extends ChapterParser {

    /** Told on the main thread when the titles have been read. */
    public interface Listener extends ChapterParser.Callback {
    }

    private final ChapterCatalog catalog;

    public NovelChapterLoader(String bookId, String bookName, Callback callback) {
        super(callback);
        this.catalog = new ChapterCatalog(bookId, bookName);
        start();
    }

    @Override
    protected List<String> parse() {
        List<String> titles = new ArrayList<>();
        for (int page = 1; ; page++) {
            ROBookChapter[] chapters = catalog.loadPage(page, false);
            if (chapters == null || chapters.length == 0) {
                break;
            }
            for (ROBookChapter chapter : chapters) {
                titles.add(chapter.getChapterName());
            }
            if (chapters.length < ChapterCatalog.PAGE_SIZE) {
                break;
            }
        }
        return titles;
    }

    public ChapterCatalog getCatalog() {
        return catalog;
    }
}
