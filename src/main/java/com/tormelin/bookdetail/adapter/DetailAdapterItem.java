package com.tormelin.bookdetail.adapter;

import com.tormelin.netprotocol.data.DetailCopyrightDto;

/** One row of the detail page's list: its view type and the part of the detail data it shows. */
public class DetailAdapterItem {
    /** The copyright line. */
    public static final int TYPE_COPYRIGHT = 1;

    public final int viewType;
    public DetailCopyrightDto copyright;

    public DetailAdapterItem(int viewType) {
        this.viewType = viewType;
    }
}
