package com.tormelin.zone.bookstore;

import com.tormelin.netprotocol.ProtocolData;

/**
 * One book row of the A2 store layout. Instances come from ObjectPoolCenter, so reset clears the
 * book before reuse.
 */
public class BookStoreA2Data {

    private ProtocolData.BookInfoViewDto bookInfo;

    public BookStoreA2Data() {
    }

    public BookStoreA2Data(ProtocolData.BookInfoViewDto bookInfo) {
        this.bookInfo = bookInfo;
    }

    public ProtocolData.BookInfoViewDto getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(ProtocolData.BookInfoViewDto bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void reset() {
        bookInfo = null;
    }
}
