package purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.extend.HttpHelper;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.payment.PaymentTask;
import com.tormelin.payment.PaymentUtils;

/**
 * Buys the chapter open in the reader with the user's coins (protocol 10302, one chapter), and
 * notes it as bought.
 */
public final class ChapterPurchase {

    public static final int OK = 10000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Told on the main thread how the purchase went. */
    public interface ResultCallback {
        /** message is the server's message, or null when the request failed. */
        void onResult(boolean success, String message);
    }

    private ChapterPurchase() {
    }

    /**
     * Sends the purchase in the background. extra is the extra data of the page element that
     * asked for it (may be null); autoBuy asks the server to buy the next chapters of the book
     * without asking.
     */
    public static void buy(Activity activity, final String extra, final ChapterInfo chapter, final boolean autoBuy,
            final ResultCallback callback) {
        if (chapter == null) {
            return;
        }
        NetExecutors.background().execute(new Runnable() {
            @Override
            public void run() {
                NetWriter writer = new NetWriter();
                writer.append("BookId", chapter.bookId);
                writer.append("ChapterId", chapter.chapterId);
                writer.append("ChapterIndex", chapter.chapterIndex);
                writer.append("AutoBuy", autoBuy ? 1 : 0);
                if (!TextUtils.isEmpty(extra)) {
                    writer.append("Extra", extra);
                }
                final ProtocolData.Response_WmlPurchase response = HttpHelper.shared.newBuilder()
                        .responseClass(ProtocolData.Response_WmlPurchase.class)
                        .requestCode(PaymentTask.ACT_BUY_CHAPTER)
                        .writer(writer)
                        .load();
                final boolean ok = response != null && response.resultState == OK;
                if (ok) {
                    chapter.purchased = true;
                    chapter.locked = false;
                    PaymentUtils.markBought(chapter.bookId, chapter.chapterId);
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
