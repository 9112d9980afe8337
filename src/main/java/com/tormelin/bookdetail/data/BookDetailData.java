package com.tormelin.bookdetail.data;

import com.tormelin.netprotocol.ProtocolData;

/** A book of the list a detail page was opened from (the sibling books it can move to). */
public class BookDetailData {
    public final ProtocolData.BookInfoViewDto book;

    public BookDetailData(ProtocolData.BookInfoViewDto book) {
        this.book = book;
    }
}
