package com.tormelin.zone.bookstore;

import android.view.View;

/** A store row that shows a view built elsewhere (BookStoreWrapViewHolder moves it in). */
public class BookStoreWrapData {
    public View contentView;
}
