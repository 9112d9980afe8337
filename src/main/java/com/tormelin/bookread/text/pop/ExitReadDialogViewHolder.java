package com.tormelin.bookread.text.pop;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.tormelin.HttpRequestFactory;
import com.tormelin.bookread.text.ExitReadingPopupWindow;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

import java.util.ArrayList;

/**
 * The popup shown when the reader is left: its layout, shown over the reader as a dialog, holds
 * the books the server recommends (400262) for the chapter being left. Until they are in, it shows
 * {@link #defaultResponse} (no books); when the request fails the popup closes and reports
 * {@link ExitReadingPopupWindow.Callback2#onCancel()}, so that the reader goes on leaving.
 */
public abstract class ExitReadDialogViewHolder {
    public final FragmentActivity activity;
    public final ChapterInfo currentChapter;
    public final ExitReadingPopupWindow.Callback2 callback;
    /** Shown while the recommended books load. */
    public final ProtocolData.Response_400262 defaultResponse;
    private final int layoutId;
    private ProtocolData.Response_400262 response;
    private View holderView;
    private Dialog dialog;

    public ExitReadDialogViewHolder(FragmentActivity activity, int layoutId, ChapterInfo currentChapter,
            ExitReadingPopupWindow.Callback2 callback) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.currentChapter = currentChapter;
        this.callback = callback;
        defaultResponse = ProtocolData.getInstance().new Response_400262(null);
        defaultResponse.books = new ArrayList<>();
    }

    /** Sets up the inflated layout; by default as {@link #onViewCreated}. */
    public void initView(View holderView) {
        onViewCreated(holderView);
    }

    public void onViewCreated(View view) {
    }

    /** The popup is on screen with the current response; by default the books are asked for once. */
    public void reportShow() {
        if (response == null) {
            loadData();
        }
    }

    /** Whether the answer holds books to show; by default as {@link #isValidResponse}. */
    public boolean isDataValid(ProtocolData.Response_400262 rsp) {
        return isValidResponse(rsp);
    }

    public boolean isValidResponse(ProtocolData.Response_400262 rsp) {
        return rsp != null && rsp.resultState == 10000;
    }

    public abstract void onDestroy();

    /** Shows the response; by default as {@link #onEmptyData} without books, else {@link #onDataLoaded}. */
    public void bindResponse(View holderView, ProtocolData.Response_400262 rsp) {
        if (rsp.books == null || rsp.books.isEmpty()) {
            onEmptyData();
        } else {
            onDataLoaded(holderView, rsp);
        }
    }

    public void onEmptyData() {
    }

    public void onDataLoaded(View view, ProtocolData.Response_400262 rsp) {
    }

    /** The response shown while there are no books: {@link #defaultResponse}. */
    public ProtocolData.Response_400262 getEmptyResponse() {
        return defaultResponse;
    }

    /** The chapter being left: {@link #currentChapter}. */
    public ChapterInfo getBookChapter() {
        return currentChapter;
    }

    public View getHolderView() {
        return holderView;
    }

    /** The server's recommended books once they are in, else {@link #defaultResponse}. */
    public ProtocolData.Response_400262 getResponse() {
        return response == null ? defaultResponse : response;
    }

    /** Shows the popup over the activity; back closes it as {@link ExitReadingPopupWindow.Callback2#onDismiss()}. */
    public void show() {
        holderView = LayoutInflater.from(activity).inflate(layoutId, null, false);
        initView(holderView);
        bindResponse(holderView, getResponse());
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(holderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnCancelListener(d -> {
            if (callback != null) {
                callback.onDismiss();
            }
        });
        dialog.setOnDismissListener(d -> onDestroy());
        dialog.show();
        reportShow();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }

    /** Asks the server (400262) for the books to recommend on leaving the current chapter. */
    public void loadData() {
        NetWriter writer = new NetWriter();
        writer.append("BookId", currentChapter == null ? "" : currentChapter.bookId);
        writer.append("ChapterId", currentChapter == null ? "" : currentChapter.getChapterId());
        HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.instance);
        builder.responseClass = ProtocolData.Response_400262.class;
        builder.requestCode = 400262;
        builder.url = writer.url(400262);
        builder.forceRefresh = true;
        builder.callback = new ProtocolCallback<ProtocolData.Response_400262>(400262) {
            @Override
            public void onPulled(ProtocolData.Response_400262 rsp) {
                if (!isShowing()) {
                    return;
                }
                if (!isDataValid(rsp)) {
                    onError(rsp == null ? -1 : rsp.resultState, null);
                    return;
                }
                response = rsp;
                bindResponse(holderView, rsp);
                reportShow();
            }

            @Override
            public void onError(int code, Throwable throwable) {
                if (isShowing()) {
                    dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            }
        };
        builder.request();
    }
}
