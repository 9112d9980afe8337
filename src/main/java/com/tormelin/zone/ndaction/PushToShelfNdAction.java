/*
 * Puts a book on the shelf for the pushtoshelf action and builds urls for that action. execute
 * reads the params into ShelfParams and calls addToShelf, which runs a ShelfSyncTask in the
 * background. The task calls protocol 90185; a good reply goes to ShelfSyncSuccessNotifier, which
 * reaches applyShelfInfo to insert or update the shelf row, and a failure goes to
 * ShelfSyncErrorNotifier, which reaches showResultWithRetry to try again after three seconds. The
 * activity travels only as a WeakReference, and the retry count goes with each task.
 */
package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.tormelin.AppConfig;
import com.tormelin.R;
import com.tormelin.SessionReporter;
import com.tormelin.bookshelf.BookShelfItem;
import com.tormelin.bookshelf.BookShelfRefresher;
import com.tormelin.common.ToastUtil;
import com.tormelin.db.entity.ItemFlag;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.netprotocol.ProtocolData;

import app.advert.ShelfItemUtils;

import util.ActivityUtil;
import util.ThreadUtils;

import com.tormelin.frameutil.ResourceUtils;

import evaluate.EvaluateDialogs;

import shelfdb.BookShelfDb;

import shelf.BookShelfManager;

import strings.StringUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class PushToShelfNdAction extends NdActionHandler {
    public static final String BOOK_ID = "bookId";

    public static final String ELEMENT_ID = "sa_element_id";

    public static final String BOOK_NAME = "bookName";

    public static final String CHAPTER_INDEX = "chapterindex";

    public static final String TOAST = "toast";

    //是否需要在book_id 保存成功后展示 appevaluate
    public static final String APP_EVALUATE = "appevaluate";

    public static final String RES_TYPE = "restype";

    /**
     * The url getters use chapter -1, no restype and appevaluate 0; getActionUrl and
     * getDefaultActionUrl produce the same text, since both ask for the toast.
     */
    public static String getActionUrl(String bookId) {
        boolean needToast = true;

        return getActionUrlWithToast(bookId, needToast);
    }

    public static String getActionUrlWithToast(String bookId, boolean needToast) {
        return createActionWithEvaluate(bookId, -1, needToast, -1, false).build();
    }

    public static String getDefaultActionUrl(String bookId) {
        return createActionWithEvaluate(bookId, -1, true, -1, false).build();
    }

    public static NdActionHandler.UrlBuilder createAction(String bookId, int chapterIndex) {
        return createActionWithEvaluate(bookId, chapterIndex, true, -1, false);
    }

    public static NdActionHandler.UrlBuilder createActionWithToast(String bookId, int chapterIndex, boolean needToast) {
        return createActionWithEvaluate(bookId, chapterIndex, needToast, -1, false);
    }

    public static NdActionHandler.UrlBuilder createActionWithResType(String bookId, int chapterIndex, boolean needToast, int resType) {
        return createActionWithEvaluate(bookId, chapterIndex, needToast, resType, false);
    }

    /**
     * All builders end here. Booleans become 1 or 0 and restype is left out for -1, so (b, 2,
     * true, -1, false) gives bookId b, chapterindex 2, toast 1 and appevaluate 0.
     */
    public static NdActionHandler.UrlBuilder createActionWithEvaluate(String bookId, int chapterIndex, boolean needToast, int resType, boolean appEvaluate) {
        NdActionHandler.UrlBuilder builder = new NdActionHandler.UrlBuilder("pushtoshelf");
        builder.putString(BOOK_ID, bookId);
        builder.putInt(CHAPTER_INDEX, chapterIndex);
        builder.putInt(TOAST, needToast ? 1 : 0);

        builder.putInt(APP_EVALUATE, appEvaluate ? 1 : 0);

        if (resType != -1) {
            builder.putInt(RES_TYPE, resType);
        }
        return builder;
    }

    @Override
    public int execute(WebView webView, ActionRequest request, final ActionCallback callback) {
        if (request == null) return -1;

        String bookId = NdActionHandler.decodeUrl(request.getParam(BOOK_ID));
        String elementId = NdActionHandler.decodeUrl(request.getParam(ELEMENT_ID));
        String bookName = NdActionHandler.decodeUrl(request.getParam(BOOK_NAME));
        // chapterIndex and resType stay -1 when the param is missing or not a number, because any
        // Throwable from parsing is caught.
        int chapterIndex = -1;
        try {
            chapterIndex = Integer.parseInt(request.getParam(CHAPTER_INDEX));
        } catch (Throwable ex) {
        }
        // Toast and evaluate are on only for the exact text "1".
        boolean toast = "1".equals(request.getParam(TOAST));
        int resType = -1;

        try {
            resType = Integer.valueOf(request.getParam(RES_TYPE));
        } catch (Throwable e) {
        }

        boolean appEvaluate = "1".equals(request.getParam(APP_EVALUATE));

        ShelfParams params = new ShelfParams();
        params.bookId = bookId;
        params.bookName = bookName;
        params.chapterIndex = chapterIndex;
        params.toast = toast;
        params.resType = resType;
        params.appEvaluate = appEvaluate;
        params.elementId = elementId;
        // The first attempt has retry 0; execute returns 0 before the server is asked, so the
        // result says nothing about the shelf.
        addToShelf(new WeakReference<Activity>(getActivity()), params, 0);
        return 0;
    }

    @Override
    public int executeFromRequest(ActionRequest request, ActionCallback callback) {
        return execute(null, request, callback);
    }

    @Override
    public String getActionName() {
        return "pushtoshelf";
    }

    public static class ShelfParams {
        public String bookId;
        public String bookName;
        public int chapterIndex;
        public boolean toast;
        public boolean appEvaluate;
        public int resType;
        public String elementId;
    }

    /**
     * This and the next two methods only forward: the delayed retry calls this one,
     * ShelfSyncErrorNotifier and applyShelfInfo call showResult, and ShelfSyncSuccessNotifier
     * calls onShelfResponse.
     */
    public static void retryAddToShelf(WeakReference<Activity> reference, ShelfParams params, int retry) {
        addToShelf(reference, params, retry);
    }

    public static void showResult(WeakReference<Activity> reference, boolean success, String message, ShelfParams params, int retry) {
        showResultWithRetry(reference, success, message, params, retry);
    }

    public static void onShelfResponse(WeakReference<Activity> reference, ProtocolData.Response90185 response, ShelfParams params) {
        applyShelfInfo(reference, response, params);
    }

    public static void addToShelf(WeakReference<Activity> reference, ShelfParams params, int retry) {
        if (params == null) return;
        // Attempts are numbered 0 to 4; retry 5 or more returns at once, which ends the chain.
        if (retry >= 5) return;
        KotlinUtils.Companion.runInBackground(null, new ShelfSyncTask(params, reference, retry));
    }

    /**
     * New rows default to resType 5, both times set to now, the root book class and the NEW flag.
     */
    public static BookShelfItem createShelfItem() {
        BookShelfItem bookShelfItem = new BookShelfItem();
        bookShelfItem.resType = 5;
        bookShelfItem.createTime = System.currentTimeMillis();
        bookShelfItem.bookClass = AppConfig.rootBookClass;
        bookShelfItem.updateTime = System.currentTimeMillis();
        bookShelfItem.flag = ItemFlag.NEW;
        return bookShelfItem;
    }

    public static void showResultWithRetry(@NonNull final WeakReference<Activity> reference, boolean success, final String message, @NonNull final ShelfParams params, final int retry) {
        // A failure with retry under 5 schedules the next attempt after 3000 ms unless the
        // activity is gone; a failure at retry 4 schedules retry 5, which addToShelf drops, so at
        // most five requests go out.
        if (!success && retry < 5) {
            if (ActivityUtil.isDestroyed(reference.get())) {
                return;
            }
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryAddToShelf(reference, params, retry + 1);
                }
            }, 3000L);
        } else {
            // Otherwise the evaluate dialog needs success plus appEvaluate, and a message shows
            // only when a toast was asked for and the message is not empty.
            if (success && params.appEvaluate) {
                EvaluateDialogs.show();
            }

            if (!params.toast) return;

            if (!StringUtils.isEmpty(message)) {
                ToastUtil.showText(message);
            }
        }
    }

    /**
     * An existing row is compared with the server's shelf info and rewritten only when the first
     * flag from compare is set, while the second flag decides the refresh; a missing row is built
     * from createShelfItem, filled, inserted and always counts as new.
     */
    public static void applyShelfInfo(WeakReference<Activity> reference, @NonNull ProtocolData.Response90185 response, @NonNull final ShelfParams params) {
        boolean isNewBook = true;
        String msg = "";

        List<BookShelfItem> items = BookShelfManager.getShelfDao().queryByBookId(params.bookId);

        if (items != null && items.size() > 0) {
            BookShelfItem bookShelfItem = items.get(0);
            boolean[] modifyChapIndex = new boolean[2];
            ShelfItemUtils.compare(bookShelfItem, response.bookShelfInfo, modifyChapIndex);
            isNewBook = modifyChapIndex[1];
            if (modifyChapIndex[0]) {
                ShelfItemUtils.fill(bookShelfItem, response.bookShelfInfo);
                BookShelfManager.getShelfDao().update(bookShelfItem);
            }
            msg = ResourceUtils.getString(R.string.batch_buy_all_has_download);
        } else {
            BookShelfItem bookShelfItem = createShelfItem();

            // 自定义 res_type类型
            if (params.resType != -1) {
                bookShelfItem.resType = params.resType;
            }
            bookShelfItem.bookId = params.bookId;
            bookShelfItem.fileName = params.bookName;
            ShelfItemUtils.fill(bookShelfItem, response.bookShelfInfo);
            bookShelfItem.readTime = System.currentTimeMillis();

            BookShelfDb.getInstance().insert(bookShelfItem);

            msg = ResourceUtils.getString(R.string.already_add_shelf);
        }

        // The book is marked downloaded only when chapters are stored for it, and marked in shelf
        // either way.
        if (BookShelfManager.getChapterDao().countByBookId(params.bookId) > 0) {
            SessionReporter.setHasDownload(params.bookId, true);
        }

        SessionReporter.setInShelf(params.bookId, true);

        if (isNewBook) {
            BookShelfRefresher.refresh();
        }

        String finalMsg = msg;
        // The result reaches the UI thread as a success with retry 0, so it never schedules
        // another attempt.
        ThreadUtils.runOnUiThread(reference.get(), new Runnable() {
            @Override
            public void run() {
                showResult(reference, true, finalMsg, params, 0);
            }
        });
    }
}
