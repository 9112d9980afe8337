package com.tormelin.bookread.text;

import android.view.View;

/**
 * The bar shown on the reader while the book is read aloud.
 */
public class ListenBar {

    private final View view;

    public ListenBar(View view) {
        this.view = view;
    }

    public void setShowing(boolean showing) {
        view.setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    public boolean isShowing() {
        return view.getVisibility() == View.VISIBLE;
    }
}
