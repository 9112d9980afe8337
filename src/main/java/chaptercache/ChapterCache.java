package chaptercache;

import com.tormelin.bookread.text.readfile.ChapterInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chapter lists of books kept in memory once downloaded, by book id.
 */
public final class ChapterCache {
    private static final Map<String, List<ChapterInfo>> CHAPTERS = new HashMap<>();

    private ChapterCache() {
    }

    /** The cached chapter list of the book, or null when it has not been downloaded. */
    public static synchronized List<ChapterInfo> getChapters(String bookId) {
        return bookId == null ? null : CHAPTERS.get(bookId);
    }

    /** Keeps the downloaded chapter list of the book. */
    public static synchronized void put(String bookId, List<ChapterInfo> chapters) {
        if (bookId != null && chapters != null) {
            CHAPTERS.put(bookId, chapters);
        }
    }

    /** Drops every cached chapter list, e.g. when the reader closes. */
    public static synchronized void clear() {
        CHAPTERS.clear();
    }
}
