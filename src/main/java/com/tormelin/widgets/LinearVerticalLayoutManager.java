/*
 * A LinearLayoutManager fixed to vertical, top-to-bottom order, so callers pass only the context.
 */
package com.tormelin.widgets;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A vertical list layout. */
public class LinearVerticalLayoutManager extends LinearLayoutManager {
    public LinearVerticalLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }
}
