package com.tormelin.zone.adapter.creator;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.zone.adapter.AbsRecycleViewAdapter;

import exposure.Exposable;

/** Exposure reports and recycling limits of a list. */
public final class RecyclerViewHelper {

    private RecyclerViewHelper() {
    }

    /** Same as {@link ExposureHelper#refresh}. */
    public static void expose(RecyclerView list) {
        ExposureHelper.refresh(list);
    }

    /** Each row holder that can report it is told that it is exposed; onlyShown skips rows not on screen. */
    public static void exposeChildren(RecyclerView list, boolean onlyShown) {
        if (!onlyShown) {
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder instanceof Exposable) {
                    ((Exposable) holder).expose();
                }
            }
        } else {
            ExposureHelper.refresh(list);
        }
    }

    /** How many rows of the view type the list keeps for reuse. */
    public static void setMaxRecycledViews(RecyclerView list, int viewType, int max) {
        list.getRecycledViewPool().setMaxRecycledViews(viewType, max);
    }

    /** Empties the list: its adapter's items (an {@link AbsRecycleViewAdapter}) and the rows kept for reuse. */
    public static void clear(RecyclerView list) {
        if (list.getAdapter() instanceof AbsRecycleViewAdapter) {
            ((AbsRecycleViewAdapter<?, ?>) list.getAdapter()).clear();
        }
        list.getRecycledViewPool().clear();
    }
}
