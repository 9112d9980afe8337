package com.tormelin.zone.bookstore;

import android.view.View;

import com.tormelin.R;
import com.tormelin.netprotocol.ProtocolData;

/** The taps of a store row: a tap on the row opens its book's link (BookInfoClickListener). */
public final class BookStoreViewBinder {
    private BookStoreViewBinder() {
    }

    /** Makes itemView open book when tapped; position is the row's place in its block. */
    public static void bind(View itemView, ProtocolData.BookInfoViewDto book, int position) {
        itemView.setTag(R.id.style_click_wrap_data, book);
        itemView.setOnClickListener(new BookInfoClickListener());
    }
}
