package shelf;

import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.TagChargeInfoDto;

/**
 * The "buy now" offer of the book open in the reader: the last buy-now answer for the chapter on
 * screen and the charge offer that goes with it. Cleared when another book is opened.
 */
public class BuyNowHolder {

    /** Last buy-now answer, or null when the chapter has none. */
    public ProtocolData.Response_200186 response;

    private String bookId;
    private ChapterInfo chapter;
    private TagChargeInfoDto chargeInfo;

    /** The chapter now on screen; a chapter of another book drops the offer of the old one. */
    public void bind(ChapterInfo chapter) {
        if (chapter == null) {
            return;
        }
        if (bookId != null && !bookId.equals(chapter.bookId)) {
            clear();
        }
        bookId = chapter.bookId;
        this.chapter = chapter;
    }

    /** A book is being opened: the offer is kept only when it is the same book. */
    public void clearBook(String bookId) {
        if (this.bookId != null && this.bookId.equals(bookId)) {
            return;
        }
        clear();
        this.bookId = bookId;
    }

    /** The reader is leaving: the offer is dropped. */
    public void finish() {
        clear();
        bookId = null;
    }

    private void clear() {
        response = null;
        chapter = null;
        chargeInfo = null;
    }

    public ChapterInfo getChapter() {
        return chapter;
    }

    /** The charge offer of the book, or null. */
    public TagChargeInfoDto getChargeInfo() {
        return chargeInfo;
    }

    public void setChargeInfo(TagChargeInfoDto chargeInfo) {
        this.chargeInfo = chargeInfo;
    }
}
