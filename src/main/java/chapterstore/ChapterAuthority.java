package chapterstore;

import com.tormelin.extend.HttpHelper;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.payment.PaymentUtils;
import com.tormelin.zone.novelzone.ChapterCatalog;

/**
 * Brings the local record of bought chapters in line with the server, for the page of the chapter
 * list around the chapter being read.
 */
public final class ChapterAuthority {

    /** Chapters of a book the user owns (BookId, PageIndex, PageSize); served by the stand-in server. */
    public static final int ACT_CHAPTER_AUTHORITY = 200189;
    public static final int OK = 10000;

    private ChapterAuthority() {
    }

    /**
     * Asks which chapters of the page holding chapterIndex (from 0) the user owns, on the calling
     * thread (not the main thread), and notes each as bought. Nothing changes when the request
     * fails.
     */
    public static void sync(String bookId, int chapterIndex) {
        NetWriter writer = new NetWriter();
        writer.append("BookId", bookId);
        writer.append("PageIndex", Math.max(chapterIndex, 0) / ChapterCatalog.PAGE_SIZE + 1);
        writer.append("PageSize", ChapterCatalog.PAGE_SIZE);
        ProtocolData.Response_ChapterAuthority response = HttpHelper.shared.newBuilder()
                .responseClass(ProtocolData.Response_ChapterAuthority.class)
                .requestCode(ACT_CHAPTER_AUTHORITY)
                .writer(writer)
                .load();
        if (response == null || response.resultState != OK || response.boughtChapterIds == null) {
            return;
        }
        for (String chapterId : response.boughtChapterIds) {
            PaymentUtils.markBought(bookId, chapterId);
        }
    }
}
