package com.tormelin.bookread.text.readfile;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the items of a list, along its direction: startGap before the first item, gap
 * between two items and endGap after the last one.
 */
public class SimpleHGapItemDecorator extends RecyclerView.ItemDecoration {
    public int startGap;
    public int gap;
    public int endGap;

    public SimpleHGapItemDecorator(int startGap, int gap, int endGap) {
        this.startGap = startGap;
        this.gap = gap;
        this.endGap = endGap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int before = position == 0 ? startGap : 0;
        int after = position == count - 1 ? endGap : gap;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        boolean horizontal = manager != null && manager.canScrollHorizontally();
        if (horizontal) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
