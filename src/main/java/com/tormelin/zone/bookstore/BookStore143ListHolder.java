package com.tormelin.zone.bookstore;

import android.view.View;

import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.ProtocolData.Response143;

import converter.DtoResultConverter;

import java.util.ArrayList;

/**
 * The book list of the 143 page. The list stub is inflated (its layout's root is a
 * {@link DtoFrameView}) on the first data. When the earliest block countdown of the shown data
 * ends, the data is out of date and the callback is told.
 */
public class BookStore143ListHolder {

    /** A page with no blocks: shows an empty list. */
    public static final Response143 EMPTY_DATA;

    static {
        EMPTY_DATA = ProtocolData.getInstance().new Response143(null);
        EMPTY_DATA.resultState = 10000;
        EMPTY_DATA.bookList = new ArrayList<>();
    }

    public interface Callback {
        /** The shown data is out of date and should be loaded again. */
        void onDataInvalid();
    }

    private final AsyncViewStub stub;
    private final Callback callback;
    private DtoFrameView frameView;

    private final Runnable expiry = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onDataInvalid();
            }
        }
    };

    public BookStore143ListHolder(AsyncViewStub stub, Callback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    /** Shows data; null clears the list. */
    public void setData(Response143 data) {
        if (frameView == null) {
            if (data == null) {
                return;
            }
            View view = stub.isInflated() ? stub.getInflatedView() : stub.inflate();
            frameView = (DtoFrameView) view;
        }
        frameView.removeCallbacks(expiry);
        if (data == null) {
            frameView.bindResult(null, DtoResultConverter.convert(EMPTY_DATA), true);
            return;
        }
        frameView.bindResult(null, DtoResultConverter.convert(data), true);
        scheduleExpiry(data);
    }

    /** Calls back when the first block countdown of data ends. */
    private void scheduleExpiry(Response143 data) {
        if (data.bookList == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long first = Long.MAX_VALUE;
        for (ProtocolData.BookListViewDto block : data.bookList) {
            if (block == null || block.header == null || block.header.countDown <= 0) {
                continue;
            }
            if (block.header.appCountDownEndTime <= 0) {
                block.header.appCountDownEndTime = now + block.header.countDown * 1000L;
            }
            first = Math.min(first, block.header.appCountDownEndTime);
        }
        if (first != Long.MAX_VALUE) {
            frameView.postDelayed(expiry, Math.max(0, first - now));
        }
    }
}
