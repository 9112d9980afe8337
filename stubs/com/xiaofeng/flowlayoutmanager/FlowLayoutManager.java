/*
 * Stand-in of the flow layout library's layout manager (the library is not served; its options
 * object and alignment field keep the shortened names the store code uses: d.a). It lays items out
 * left to right and starts a new line when the next item doesn't fit the width.
 */
package com.xiaofeng.flowlayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /** The layout options; a is the alignment of each line. */
    public final Options d = new Options();
    /** The library's layout mode, kept as given: every mode lays items out as a flow. */
    private final int mode;

    public static final class Options {
        public Alignment a = Alignment.LEFT;
    }

    public FlowLayoutManager(int mode) {
        this.mode = mode;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        int lineStart = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            if (x > left && x + w > right) {
                alignLine(lineStart, i, right - x);
                x = left;
                y += lineHeight;
                lineHeight = 0;
                lineStart = i;
            }
            layoutDecorated(child, x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        alignLine(lineStart, getChildCount(), right - x);
    }

    /** Moves the children from..to of a line right by the free space when the line is right aligned. */
    private void alignLine(int from, int to, int free) {
        if (d.a != Alignment.RIGHT || free <= 0) {
            return;
        }
        for (int i = from; i < to; i++) {
            getChildAt(i).offsetLeftAndRight(free);
        }
    }
}
