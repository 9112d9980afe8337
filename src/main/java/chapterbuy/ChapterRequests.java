package chapterbuy;

import android.content.Context;

import com.tormelin.extend.HttpHelper;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

/**
 * Chapter purchase requests the reader sends for the whole book.
 */
public final class ChapterRequests {

    /** Turns automatic buying of a book's next chapters on or off (BookId, AutoBuy 1/0); served by the stand-in server. */
    public static final int ACT_AUTO_BUY = 200188;

    private ChapterRequests() {
    }

    /**
     * Sets whether the book's chapters are bought without asking, on the calling thread (not the
     * main thread). The answer's errMsg is the message to show.
     *
     * @return the answer, or null when the request failed
     */
    public static ProtocolData.BaseResponse send(Context context, String bookId, boolean autoBuy) {
        NetWriter writer = new NetWriter();
        writer.append("BookId", bookId);
        writer.append("AutoBuy", autoBuy ? 1 : 0);
        return HttpHelper.shared.newBuilder()
                .responseClass(ProtocolData.BaseResponse.class)
                .requestCode(ACT_AUTO_BUY)
                .writer(writer)
                .load();
    }
}
