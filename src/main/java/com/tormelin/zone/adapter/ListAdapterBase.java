package com.tormelin.zone.adapter;

import android.content.Context;

import java.util.List;

/** A list adapter that may start empty; subclasses only make the item views. */
public abstract class ListAdapterBase<T> extends ZoneBaseAdapter<T> {

    public ListAdapterBase(Context context) {
        super(context, null);
    }

    public ListAdapterBase(Context context, List<T> items) {
        super(context, items);
    }
}
