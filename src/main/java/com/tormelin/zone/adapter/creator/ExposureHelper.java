package com.tormelin.zone.adapter.creator;

import androidx.recyclerview.widget.RecyclerView;

import exposure.Exposable;

/** Reports the exposure of the rows of a list that are on screen. */
public final class ExposureHelper {

    private ExposureHelper() {
    }

    /** Each shown row whose holder can report it is told that it is exposed. */
    public static void refresh(RecyclerView list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof Exposable && holder.itemView.isShown()) {
                ((Exposable) holder).expose();
            }
        }
    }
}
