package com.tormelin.bookdetail.adapter;

import com.tormelin.netprotocol.data.DetailCopyrightDto;
import com.tormelin.netprotocol.data.DetailListDto;

/** One row of the detail page's list: its view type and the part of the detail data it shows. */
public class DetailAdapterItem {
    /** The copyright line. */
    public static final int TYPE_COPYRIGHT = 1;
    /** A book list in style S12 (the author's books). */
    public static final int TYPE_S12 = 2;
    /** The readers' rewards of the book. */
    public static final int TYPE_REWARD = 3;

    public final int viewType;
    public DetailCopyrightDto copyright;
    public DetailListDto detailList;
    /** The whole detail answer, for rows that show a part of it (the rewards). */
    public com.tormelin.netprotocol.ProtocolData.Response_8004_Book bookInfo;

    public DetailAdapterItem(int viewType) {
        this.viewType = viewType;
    }
}
