package com.tormelin.zone.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter over a list of items; subclasses only make the item views.
 *
 * @param <T> item type
 */
public abstract class ZoneBaseAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected List<T> items;

    /** items may be null for an adapter that starts empty. */
    public ZoneBaseAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<T>();
    }

    /** Replaces the items and redraws the list. */
    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    /** Same as {@link #getItems()}. */
    public List<T> getData() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** The item at position, null outside the list. */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
