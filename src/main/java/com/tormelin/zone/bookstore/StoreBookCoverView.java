package com.tormelin.zone.bookstore;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.netprotocol.ProtocolData;

/** The cover of a store book, loaded from the book's image url; a grey block until it comes. */
public class StoreBookCoverView extends AppCompatImageView {

    public StoreBookCoverView(Context context) {
        this(context, null);
    }

    public StoreBookCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        setBackgroundColor(Color.LTGRAY);
    }

    /** Same as {@link #bindBook}. */
    public void bind(ProtocolData.BookDto book) {
        bindBook(book);
    }

    public void bindBook(ProtocolData.BookDto book) {
        setImageDrawable(null);
        if (book != null && !TextUtils.isEmpty(book.img)) {
            DrawablePulloverFactory.createDrawablePullover().pullForImageView(book.img, this);
        }
    }
}
