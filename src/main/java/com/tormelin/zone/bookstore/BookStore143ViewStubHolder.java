package com.tormelin.zone.bookstore;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tormelin.R;
import com.tormelin.analytics.AnalyticsLogger;
import com.tormelin.common.view.RefreshGroup;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.ProtocolData.Response143;

/**
 * The content part of the 143 page: a pull-to-refresh group (the content stub's layout root is a
 * {@link RefreshGroup}) with an empty-page text. Pulling asks the listener to refresh; the end of a
 * load ends the refresh. {@link #expose} logs the shown blocks once per call while resumed.
 */
public class BookStore143ViewStubHolder {

    private final AsyncViewStub stub;
    private final wc.g_2 refreshListener;
    private RefreshGroup refreshGroup;
    private TextView emptyView;
    private Response143 data;
    private boolean paused;

    private final tc.f refreshLayout = new tc.f() {
        @Override
        public tc.f finishRefresh() {
            if (refreshGroup != null) {
                refreshGroup.completeRefresh();
            }
            return this;
        }
    };

    public BookStore143ViewStubHolder(AsyncViewStub stub, wc.g_2 refreshListener) {
        this.stub = stub;
        this.refreshListener = refreshListener;
    }

    private void ensureInflated() {
        if (refreshGroup != null) {
            return;
        }
        View view = stub.isInflated() ? stub.getInflatedView() : stub.inflate();
        refreshGroup = (RefreshGroup) view;
        emptyView = view.findViewById(R.id.store_empty);
        refreshGroup.setOnHeaderViewRefreshListener(new RefreshGroup.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh(refreshLayout);
                }
            }

            @Override
            public void onScrollChanged(int y) {
            }
        });
    }

    /** Shows the empty-page text when data has no books. */
    public void setData(@NonNull Response143 data) {
        ensureInflated();
        this.data = data;
        emptyView.setVisibility(countBooks(data) == 0 ? View.VISIBLE : View.GONE);
    }

    /** Ends the pull-to-refresh, whatever the result. */
    public void onLoadFinished(boolean isAutoLoad, boolean delivery) {
        refreshLayout.finishRefresh();
    }

    /** Logs the shown blocks (titles and book ids) as seen, unless paused or empty. */
    public void expose() {
        if (paused || data == null || data.bookList == null || data.bookList.isEmpty()) {
            return;
        }
        JSONArray blocks = new JSONArray();
        for (ProtocolData.BookListViewDto block : data.bookList) {
            if (block == null) {
                continue;
            }
            JSONArray ids = new JSONArray();
            if (block.books != null) {
                for (ProtocolData.BookDto book : block.books) {
                    ids.add(book.bookId);
                }
            }
            blocks.add(new JSONObject().fluentPut("title", block.header != null ? block.header.title : null)
                    .fluentPut("books", ids));
        }
        AnalyticsLogger.logEvent(new JSONObject().fluentPut("page", 143).fluentPut("expose", blocks).toJSONString());
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    private static int countBooks(Response143 data) {
        int n = 0;
        if (data.bookList != null) {
            for (ProtocolData.BookListViewDto block : data.bookList) {
                if (block != null && block.books != null) {
                    n += block.books.size();
                }
            }
        }
        return n;
    }
}
