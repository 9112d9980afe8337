package com.tormelin.zone.adapter;

/** How two versions of a list's items are compared for DiffUtil. */
public interface DiffComparator<D> {
    boolean areItemsTheSame(D oldItem, D newItem);

    boolean areContentsTheSame(D oldItem, D newItem);

    Object getChangePayload(D oldItem, D newItem);
}
