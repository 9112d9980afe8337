package com.tormelin.zone.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * DiffUtil's view of a list change: the old and new items, compared by the comparator; an item
 * whose selection changed counts as changed content.
 */
public class DiffCallBack<D> extends DiffUtil.Callback {
    private final List<D> oldItems = new ArrayList<>();
    private final List<D> newItems = new ArrayList<>();
    private final List<D> oldSelection = new ArrayList<>();
    private final List<D> newSelection = new ArrayList<>();
    private final DiffComparator<D> comparator;

    public DiffCallBack(List<D> oldItems, List<D> newItems, DiffComparator<D> comparator) {
        this.comparator = comparator;
        updateLists(oldItems, newItems);
    }

    /** The lists to compare next (copied: the adapter may change its own list afterwards). */
    public void updateLists(List<D> oldList, List<D> newList) {
        oldItems.clear();
        newItems.clear();
        if (oldList != null) {
            oldItems.addAll(oldList);
        }
        if (newList != null) {
            newItems.addAll(newList);
        }
    }

    /** The selected items before and after the change. */
    public void updateSelection(List<D> before, List<D> after) {
        oldSelection.clear();
        newSelection.clear();
        if (before != null) {
            oldSelection.addAll(before);
        }
        if (after != null) {
            newSelection.addAll(after);
        }
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return comparator.areItemsTheSame(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        D oldItem = oldItems.get(oldItemPosition);
        D newItem = newItems.get(newItemPosition);
        return oldSelection.contains(oldItem) == newSelection.contains(newItem)
                && comparator.areContentsTheSame(oldItem, newItem);
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return comparator.getChangePayload(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
    }
}
