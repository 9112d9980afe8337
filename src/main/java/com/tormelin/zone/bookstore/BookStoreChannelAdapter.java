package com.tormelin.zone.bookstore;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;

import com.tormelin.zone.adapter.AbsRecycleViewHolder;

/** The store's card list: here its row holder, which the store rows extend. */
public class BookStoreChannelAdapter {

    /** A row of the store list, inflated from its layout; it shows one item of type D. */
    public abstract static class ViewHolder<D> extends AbsRecycleViewHolder<D> {
        public ViewHolder(Context context, @LayoutRes int layout) {
            super(LayoutInflater.from(context).inflate(layout, null, false));
        }
    }
}
