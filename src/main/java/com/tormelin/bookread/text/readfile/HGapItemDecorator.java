package com.tormelin.bookread.text.readfile;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal spacing for a horizontal list: gap between neighbouring items, and optionally
 * before the first item and after the last one.
 */
public class HGapItemDecorator extends RecyclerView.ItemDecoration {
    public boolean includeFirst = false;
    public boolean includeLast = false;
    public int gap;
    /** Space before the first item when includeFirst is set; 0 uses gap. */
    public int leftOffset;
    /** Space after the last item when includeLast is set; 0 uses gap. */
    public int rightOffset;
    public int defaultGap;
    public int defaultOffset;

    public HGapItemDecorator() {
        this(0, 0, 0, 0);
    }

    public HGapItemDecorator(int defaultGap, int defaultOffset, int leftOffset, int rightOffset) {
        this.defaultGap = defaultGap;
        this.defaultOffset = defaultOffset;
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
        this.gap = defaultGap;
    }

    public HGapItemDecorator setGap(int gap) {
        this.gap = gap;
        return this;
    }

    public HGapItemDecorator setIncludeFirst(boolean includeFirst) {
        this.includeFirst = includeFirst;
        return this;
    }

    public HGapItemDecorator setIncludeLast(boolean includeLast) {
        this.includeLast = includeLast;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        outRect.left = 0;
        if (position == 0 && includeFirst) {
            outRect.left = leftOffset > 0 ? leftOffset : gap;
        }
        // Every item but the last is followed by the gap.
        if (position < count - 1) {
            outRect.right = gap;
        } else {
            outRect.right = includeLast ? (rightOffset > 0 ? rightOffset : gap) : 0;
        }
    }
}
