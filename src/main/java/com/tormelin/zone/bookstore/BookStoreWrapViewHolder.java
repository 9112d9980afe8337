/*
 * Hosts a content view built elsewhere and carried in the data item inside this holder's root view
 * group, detaching that view from any earlier parent before adding it.
 */
package com.tormelin.zone.bookstore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tormelin.R;

public class BookStoreWrapViewHolder extends BookStoreChannelAdapter.ViewHolder<BookStoreWrapData> {

    ViewGroup wrapContainer = (ViewGroup) itemView;

    public BookStoreWrapViewHolder(Context context) {
        super(context, R.layout.common_item_wrap_view);
    }

    @Override
    public void bindData(BookStoreWrapData data, int position) {
        if (data == null) {
            return;
        }

        // 已经展示过了
        int childIndex = wrapContainer.indexOfChild(data.contentView);
        // If the same content view is already a child, rebinding returns early so the view is not
        // detached and added again.
        if (childIndex >= 0) {
            return;
        }

        wrapContainer.removeAllViews();
        if (data.contentView != null) {
            // remove from parent
            ViewParent parent = data.contentView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(data.contentView);
            }

            wrapContainer.addView(data.contentView);
        }
    }
}
