package adunlock;

import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.netprotocol.ProtocolData;

import java.util.HashMap;
import java.util.Map;

/**
 * The advert unlock offers of books, by book id, kept for the reading session once loaded.
 */
public final class AdUnlockCache {
    private static final Map<String, Entry> ENTRIES = new HashMap<>();

    private AdUnlockCache() {
    }

    /** The advert unlock offers of one book, by chapter id. */
    public static class Entry {
        private final Map<String, ProtocolData.BuyChapterFromAd> offers = new HashMap<>();

        public void put(String chapterId, ProtocolData.BuyChapterFromAd offer) {
            if (chapterId != null && offer != null) {
                offers.put(chapterId, offer);
            }
        }

        /** The offer of the chapter, or null when it has none. */
        public ProtocolData.BuyChapterFromAd getAd(String chapterId) {
            return chapterId == null ? null : offers.get(chapterId);
        }

        /** Whether the book's offers cover the chapter. */
        public boolean contains(ChapterInfo chapter) {
            return chapter != null && chapter.getChapterId() != null && offers.containsKey(chapter.getChapterId());
        }
    }

    public static synchronized Entry get(String bookId) {
        return bookId == null ? null : ENTRIES.get(bookId);
    }

    /** Keeps the offers of the book; a null entry (nothing loaded) is not kept. */
    public static synchronized void put(String bookId, Entry entry) {
        if (bookId != null && entry != null) {
            ENTRIES.put(bookId, entry);
        }
    }
}
