package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tormelin.HttpRequestFactory;
import com.tormelin.common.ToastUtil;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.novelzone.CatalogBookInfo;
import com.tormelin.zone.style.StyleHelper;

import java.lang.ref.WeakReference;

/**
 * The "readuserdo" action: reports something the reader did (request 7001, whose url the action
 * carries in "readuserdo_url") and tells the callback whether the server took it.
 */
public class ReaduserdoNdAction extends NdActionHandler {

    private static final int OK = 10000;

    /** Result of the report; a null response is a failure. */
    public interface Callback {
        void onReadUserDoFail(ProtocolData.Response_7001 response);

        void onReadUserDoSuccess(ProtocolData.Response_7001 response);
    }

    /** Same as {@link Callback}, for callers that name it a listener. */
    public interface ReadUserDoListener extends Callback {
    }

    /**
     * Reports from the reader that the user asked to download the book from the chapter: the
     * read-user-do request with the book, chapter and entry ids. The server's message, if any, is
     * shown when the activity is still there.
     *
     * @param bookInfo the book as the chapter list gives it; may be null
     */
    public static void start(final Activity activity, String bookId, int chapterIndex, String chapterId,
                             String fromId, CatalogBookInfo bookInfo) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(bookId)) {
            return;
        }
        Uri.Builder builder = Uri.parse(StyleHelper.getReadUserDoUrl()).buildUpon();
        builder.appendQueryParameter("bookid", bookId);
        builder.appendQueryParameter("chapterindex", String.valueOf(chapterIndex));
        if (!TextUtils.isEmpty(chapterId)) {
            builder.appendQueryParameter("chapterid", chapterId);
        }
        if (!TextUtils.isEmpty(fromId)) {
            builder.appendQueryParameter("fromid", fromId);
        }
        if (bookInfo != null && !TextUtils.isEmpty(bookInfo.bookName)) {
            builder.appendQueryParameter("bookname", bookInfo.bookName);
        }
        final WeakReference<Activity> ref = new WeakReference<>(activity);
        send(builder.build().toString(), new Callback() {
            @Override
            public void onReadUserDoFail(ProtocolData.Response_7001 response) {
                showMessage(ref.get(), response);
            }

            @Override
            public void onReadUserDoSuccess(ProtocolData.Response_7001 response) {
                showMessage(ref.get(), response);
            }
        });
    }

    private static void showMessage(Activity activity, ProtocolData.Response_7001 response) {
        if (activity == null || activity.isFinishing() || response == null || TextUtils.isEmpty(response.errMsg)) {
            return;
        }
        ToastUtil.show(response.errMsg);
    }

    @Override
    public int execute(WebView webView, ActionRequest request, ActionCallback callback) {
        String url = request == null ? null : request.getDecodedParam(ActionRequest.READ_USER_DO_URL);
        if (url == null || url.isEmpty()) {
            return RESULT_UNHANDLED;
        }
        send(url, null);
        return RESULT_SUCCESS;
    }

    @Override
    public int executeFromRequest(ActionRequest request, ActionCallback callback) {
        return execute(null, request, callback);
    }

    @Override
    public String getActionName() {
        return READ_USER_DO;
    }

    /** Sends the report to the url; the callback, when given, hears the answer. */
    public static void send(String url, final Callback callback) {
        HttpHelper.Builder builder = HttpRequestFactory.create(HttpHelper.DEFAULT);
        builder.responseClass = ProtocolData.Response_7001.class;
        builder.requestCode = StyleHelper.ACTION_READ_USER_DO;
        builder.url = url;
        builder.callback = new ProtocolCallback<ProtocolData.Response_7001>() {
            @Override
            public void onPulled(ProtocolData.Response_7001 response) {
                if (callback == null) {
                    return;
                }
                if (response != null && response.resultState == OK) {
                    callback.onReadUserDoSuccess(response);
                } else {
                    callback.onReadUserDoFail(response);
                }
            }

            @Override
            public void onError(int resultCode, Throwable throwable) {
                if (callback != null) {
                    callback.onReadUserDoFail(null);
                }
            }
        };
        builder.send();
    }
}
