package com.tormelin.zone.adapter.creator;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ActivityUtil;

/**
 * Set-up helpers for the RecyclerViews of list screens and menus.
 */
public final class AdapterCreator {

    private AdapterCreator() {
    }

    /**
     * Rebinds every row so it takes the current day or night look. Rows waiting in the view pool
     * were styled for the old look, so they are dropped.
     */
    public static void applyDefaults(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.getRecycledViewPool().clear();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts horizontalDp between neighbouring columns and verticalDp between rows; the first row
     * and column get no space before them. The layout manager may be set later.
     */
    public static void setItemSpacing(RecyclerView recyclerView, int horizontalDp, int verticalDp) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.addItemDecoration(new SpacingDecoration(ActivityUtil.dp(horizontalDp), ActivityUtil.dp(verticalDp)));
    }

    private static final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int horizontal;
        private final int vertical;

        SpacingDecoration(int horizontal, int vertical) {
            this.horizontal = horizontal;
            this.vertical = vertical;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) lm;
                GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
                int spanCount = grid.getSpanCount();
                if (lookup.getSpanIndex(position, spanCount) > 0) {
                    outRect.left = horizontal;
                }
                if (lookup.getSpanGroupIndex(position, spanCount) > 0) {
                    outRect.top = vertical;
                }
            } else if (position > 0) {
                if (lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL) {
                    outRect.left = horizontal;
                } else {
                    outRect.top = vertical;
                }
            }
        }
    }

    /** Redraws the list's items, e.g. after their selection changed. */
    public static void refreshRecycler(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /** Reports each item of the list now on screen that reports its showing (ExposureAware). */
    public static void checkExposure(RecyclerView recyclerView) {
        if (recyclerView == null || !recyclerView.isShown()) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof com.tormelin.analytics.ExposureAware) {
                ((com.tormelin.analytics.ExposureAware) holder).onExposed();
            }
        }
    }
}
