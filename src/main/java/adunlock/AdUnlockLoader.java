package adunlock;

import com.tormelin.extend.HttpHelper;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

/**
 * Loads the advert unlock offers of a book (chapters that can be unlocked by watching an advert)
 * from the server, for {@link AdUnlockCache}.
 */
public final class AdUnlockLoader {

    /** Advert unlock offers of a book (BookId, ChapterIndex); served by the stand-in server. */
    public static final int ACT_AD_UNLOCK = 200187;
    public static final int OK = 10000;

    private AdUnlockLoader() {
    }

    /**
     * Requests the offers of the book on the calling thread (not the main thread).
     *
     * @param chapterIndex the chapter being read, from 0
     * @return the offers by chapter id, or null when the request failed
     */
    public static AdUnlockCache.Entry load(String bookId, int chapterIndex) {
        NetWriter writer = new NetWriter();
        writer.append("BookId", bookId);
        writer.append("ChapterIndex", chapterIndex);
        ProtocolData.Response_AdUnlock response = HttpHelper.shared.newBuilder()
                .responseClass(ProtocolData.Response_AdUnlock.class)
                .requestCode(ACT_AD_UNLOCK)
                .writer(writer)
                .load();
        if (response == null || response.resultState != OK) {
            return null;
        }
        AdUnlockCache.Entry entry = new AdUnlockCache.Entry();
        if (response.offers != null) {
            for (ProtocolData.BuyChapterFromAd offer : response.offers) {
                entry.put(offer.chapterId, offer);
            }
        }
        return entry;
    }
}
