package com.tormelin.bookstore;

import android.view.View;

import com.tormelin.netprotocol.data.AdFreeListHeaderVo;

/** Told when a store page shows the header of its ad-free book list. */
public interface AdHeaderListener {
    void onHeader(View view, AdFreeListHeaderVo data);
}
