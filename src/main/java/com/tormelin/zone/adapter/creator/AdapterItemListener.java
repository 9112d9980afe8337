package com.tormelin.zone.adapter.creator;

import com.tormelin.zone.adapter.AbsRecycleViewHolder;

/**
 * Told when a list item is shown. Holders call {@link #onItemEvent}; the pages override it or one
 * of the names it hands on to (onItemExposed, then onItemExposure).
 */
public interface AdapterItemListener<H extends AbsRecycleViewHolder> {

    default void onItemEvent(H holder) {
        onItemExposed(holder);
    }

    default void onItemExposed(H holder) {
        onItemExposure(holder);
    }

    default void onItemExposure(H holder) {
    }

    /** The item's holder went back to the pool. */
    default void onRelease(H holder) {
    }
}
