/*
 * Sets only the top and bottom offsets of items in a GridLayoutManager list, based on each item's
 * span index. Columns other than the last get gap below them. The first column gets a top offset
 * only when includeTop is set, and the last column gets a bottom offset only when includeBottom is
 * set. The constructors set the stored defaults and offsets, and gap and the two flags are set
 * through chainable setters.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.ApplicationInit;

import util.ActivityUtil;
import display.DensityUtil;

public class VGapItemDecorator extends RecyclerView.ItemDecoration {
    public boolean includeTop = false;
    public boolean includeBottom = false;
    public int defaultGap;
    public int defaultOffset;
    public int topOffset; // 仅针对 includeTop=true时有效
    public int bottomOffset; // 仅针对 includeBottom=true时有效
    /**
     * Starts at 0 because no constructor sets it, so without setGap the gaps are zero.
     */
    public int gap;

    public static VGapItemDecorator create() {
        return new VGapItemDecorator();
    }

    public VGapItemDecorator setGap(int gap) {
        this.gap = gap;
        return this;
    }

    public VGapItemDecorator setIncludeTop(boolean includeTop) {
        this.includeTop = includeTop;
        return this;
    }

    public VGapItemDecorator setIncludeBottom(boolean includeBottom) {
        this.includeBottom = includeBottom;
        return this;
    }

    public VGapItemDecorator(int defaultGap, int defaultOffset) {
        this(defaultGap, defaultOffset, 0, 0);
    }

    public VGapItemDecorator(int defaultGap, int defaultOffset, int topOffset, int bottomOffset) {
        this.defaultGap = defaultGap;
        this.defaultOffset = defaultOffset;
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }

    public VGapItemDecorator() { // 默认间距16
        // The defaults are 16dp and three times 16dp.
        this(DensityUtil.dpToPx(16), ActivityUtil.dpToPx(ApplicationInit.appContext, 16) * 3);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // The cast means this decoration works only with a GridLayoutManager; any other layout
        // manager throws ClassCastException here.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();

        GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
        // Example: spanCount 3 with one span per item, position 4 → spanIndex 1 → top 0 and bottom
        // gap; position 5 → spanIndex 2 → the last-column rule.
        int spanIndex = lookup.getSpanIndex(position, spanCount);
        outRect.top = 0;
        if (spanIndex == 0 && includeTop) {
            // A topOffset of 0 falls back to gap.
            outRect.top = topOffset > 0 ? topOffset : gap;
        }

        // Every column except the last gets the bottom gap; the last column follows the rule below.
        outRect.bottom = (spanIndex < spanCount - 1) ? gap : 0;
        // With spanCount 1 every item is in the last column, so none gets a bottom gap unless
        // includeBottom is set.
        if (spanIndex == spanCount - 1) {
            if (includeBottom) {
                outRect.bottom = bottomOffset > 0 ? bottomOffset : gap;
            } else {
                outRect.bottom = 0;
            }
        }
    }
}
