package wml;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.extend.HttpHelper;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.MulityWMLInfo;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.payment.PaymentUtils;

import app.adtracking.SensorsConstants;

/**
 * Buys several chapters at once, as offered on a WML chapter page: the chapter shown and the ones
 * after it, up to the offer's number of chapters.
 */
public final class WmlPurchaseHelper {

    /** Buys chapters from ChapterIndex on (BookId, ChapterIndex, ChapterNum, Source); served by the stand-in server. */
    public static final int ACT_WML_PURCHASE = 200190;
    public static final int OK = 10000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Told on the main thread how the purchase went. */
    public interface Callback {
        /** message is the server's message, or null when the request failed. */
        void onResult(boolean result, String message);
    }

    private WmlPurchaseHelper() {
    }

    /**
     * Sends the purchase in the background and notes the chapters bought; the callback is told
     * on the main thread.
     */
    public static void purchase(Activity activity, final MulityWMLInfo info, final ChapterInfo chapter,
            final SensorsConstants.PageSourceType source, final Callback callback) {
        NetExecutors.background().execute(new Runnable() {
            @Override
            public void run() {
                NetWriter writer = new NetWriter();
                writer.append("BookId", chapter.bookId);
                writer.append("ChapterIndex", chapter.chapterIndex);
                writer.append("ChapterNum", info.chapterNum);
                writer.append("Source", source == null ? null : source.value);
                final ProtocolData.Response_WmlPurchase response = HttpHelper.shared.newBuilder()
                        .responseClass(ProtocolData.Response_WmlPurchase.class)
                        .requestCode(ACT_WML_PURCHASE)
                        .writer(writer)
                        .load();
                final boolean ok = response != null && response.resultState == OK;
                if (ok && response.chapterIds != null) {
                    for (String chapterId : response.chapterIds) {
                        PaymentUtils.markBought(chapter.bookId, chapterId);
                    }
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(ok, response == null ? null : response.errMsg);
                        }
                    }
                });
            }
        });
    }
}
