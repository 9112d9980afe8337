package com.tormelin.bookdetail.adapter;

import com.tormelin.netprotocol.data.DetailCopyrightDto;
import com.tormelin.netprotocol.data.DetailListDto;

/** One row of the detail page's list: its view type and the part of the detail data it shows. */
public class DetailAdapterItem {
    /** The copyright line. */
    public static final int TYPE_COPYRIGHT = 1;
    /** A book list in style S12 (the author's books). */
    public static final int TYPE_S12 = 2;

    public final int viewType;
    public DetailCopyrightDto copyright;
    public DetailListDto detailList;

    public DetailAdapterItem(int viewType) {
        this.viewType = viewType;
    }
}
