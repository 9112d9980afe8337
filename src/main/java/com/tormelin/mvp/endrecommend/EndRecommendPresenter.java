package com.tormelin.mvp.endrecommend;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.netprotocol.BaseNdData;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.zone.EndPageInfo;

import java.io.File;

/**
 * Presenter of EndRecommenActivity. The first page of protocol 145 comes from the answer that
 * EndRecommenActivity.openEndPage saved; later pages, and a page without a saved answer, are
 * asked from the server. The buttons of the page run the actions of the first page's answer.
 */
public class EndRecommendPresenter implements EndRecommendContract.EndRecommendPresenterBase {

    /** Success state of a protocol answer. */
    private static final int RESULT_OK = 10000;

    private EndRecommendContract.EndRecommendView view;
    /** Own helper, so the requests in flight end with the page. */
    private final HttpHelper httpHelper = new HttpHelper();

    private String bookId = "";
    private boolean storeMode;
    /** First page of the answer: its remark and button actions. */
    private ProtocolData.Response145 response;
    /** Page of the answer shown last. */
    private int pageIndex;

    public EndRecommendPresenter(EndRecommendContract.EndRecommendView view) {
        this.view = view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onContentChanged() {
    }

    @Override
    public void onDestroy() {
        view = null;
        httpHelper.destroy();
    }

    @Override
    public void setStoreMode(boolean isStore) {
        this.storeMode = isStore;
    }

    @Override
    public void loadInfo(String bookId, String cacheFilePath) {
        this.bookId = bookId == null ? "" : bookId;
        if (TextUtils.isEmpty(cacheFilePath) || !new File(cacheFilePath).isFile()) {
            request(1, false);
            return;
        }
        HttpHelper.Builder<ProtocolData.Response145> builder = httpHelper.<ProtocolData.Response145>newBuilder()
                .responseClass(ProtocolData.Response145.class);
        builder.cachePath = cacheFilePath;
        builder.readCache = true;
        builder.callback = new ProtocolCallback<ProtocolData.Response145>(145) {
            @Override
            public void onPulled(ProtocolData.Response145 result) {
                if (result != null && result.resultState == RESULT_OK) {
                    show(result, 1);
                } else {
                    request(1, false);
                }
            }

            @Override
            public void onError(int resultCode, @Nullable Throwable throwable) {
                request(1, false);
            }
        };
        builder.request();
    }

    @Override
    public void loadEndInfo(boolean silent, boolean nextPage, ProtocolData.DtoResult current) {
        if (nextPage && current != null && !current.hasNextPage) {
            return;
        }
        request(nextPage ? pageIndex + 1 : 1, silent);
    }

    @Override
    public void loadRecommend(boolean isRefresh, boolean silent) {
        request(isRefresh ? 1 : pageIndex + 1, silent);
    }

    @Override
    public void openStore() {
        if (view != null) {
            view.openStore();
        }
    }

    @Override
    public void openShelf() {
        if (view != null) {
            view.openShelf();
        }
    }

    /** Runs the share action of the book; the share tip is not needed after that. */
    @Override
    public void shareBook() {
        if (view == null || response == null || TextUtils.isEmpty(response.shareNdAction)) {
            return;
        }
        view.openAction(response.shareNdAction);
        view.hideShareTip();
    }

    @Override
    public void sendReward() {
        if (view != null && response != null && !TextUtils.isEmpty(response.tipNdAction)) {
            view.openAction(response.tipNdAction);
        }
    }

    @Override
    public void openComment() {
        if (view != null && response != null && !TextUtils.isEmpty(response.commentNdAction)) {
            view.openAction(response.commentNdAction);
        }
    }

    /** Asks the server for one page of the answer; silent failures are not shown. */
    private void request(final int page, final boolean silent) {
        NetWriter writer = new NetWriter();
        writer.append("BookId", bookId);
        writer.append("pi", page);
        if (storeMode) {
            writer.append("IsStore", 1);
        }
        HttpHelper.Builder<ProtocolData.Response145> builder = httpHelper.<ProtocolData.Response145>newBuilder()
                .responseClass(ProtocolData.Response145.class);
        builder.requestCode = 145;
        builder.url = writer.url(145);
        builder.callback = new ProtocolCallback<ProtocolData.Response145>(145) {
            @Override
            public void onPulled(ProtocolData.Response145 result) {
                if (view == null) {
                    return;
                }
                if (result != null && result.resultState == RESULT_OK) {
                    show(result, page);
                } else if (!silent && result != null) {
                    view.showMessage(result.errMsg);
                }
            }

            @Override
            public void onError(int resultCode, @Nullable Throwable throwable) {
                if (view != null && !silent) {
                    view.showErrorMessage(resultCode);
                }
            }
        };
        builder.request();
    }

    /** Hands one page of the answer to the view; the first page also brings the remark. */
    private void show(ProtocolData.Response145 result, int page) {
        if (view == null) {
            return;
        }
        pageIndex = page;
        if (page <= 1) {
            response = result;
            view.showBookRemark(result);
        }
        EndPageInfo info = new EndPageInfo(bookId, page);
        if (result.books != null) {
            info.books.addAll(result.books);
        }
        ProtocolData.DtoResult dtoResult = new ProtocolData.DtoResult();
        dtoResult.bookList = result.bookList;
        BaseNdData.Pagination pagination = result.pagination;
        dtoResult.hasNextPage = pagination != null && pagination.pageIndex < pagination.pageNum;
        view.showEndInfo(info, dtoResult);
    }
}
