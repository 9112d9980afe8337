package com.tormelin.bookread.text.readfile;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the items of a list, along its direction: startGap before the first item, gap
 * between two items and endGap after the last one.
 */
public class SimpleHGapItemDecorator extends RecyclerView.ItemDecoration {
    public int startGap;
    public int gap;
    public int endGap;
    /**
     * In a vertical grid, the gap below each row; when set, startGap and endGap are the grid's
     * side margins and gap the space between its columns.
     */
    public int verticalGap;

    public SimpleHGapItemDecorator(int startGap, int gap, int endGap) {
        this.startGap = startGap;
        this.gap = gap;
        this.endGap = endGap;
    }

    /** The same with the gaps in fractional pixels, rounded. */
    public SimpleHGapItemDecorator(int startGap, float gap, float endGap) {
        this(startGap, Math.round(gap), Math.round(endGap));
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
        if (verticalGap > 0 && manager instanceof GridLayoutManager && !horizontal) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int spans = ((GridLayoutManager) manager).getSpanCount();
            int first = params.getSpanIndex();
            int last = first + params.getSpanSize();
            outRect.set(first == 0 ? startGap : gap / 2, 0, last == spans ? endGap : gap / 2, verticalGap);
            return;
        }
        if (horizontal) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
