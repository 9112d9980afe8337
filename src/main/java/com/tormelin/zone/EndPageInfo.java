package com.tormelin.zone;

import com.tormelin.netprotocol.ProtocolData;

import java.util.ArrayList;

/**
 * What the end-of-book page shows above its store blocks: the finished book and the books
 * recommended after it (the H7 cards), for one page of protocol 145.
 */
public class EndPageInfo {
    /** The finished book. */
    public String bookId;
    /** Page of the answer this info came from; 1 (or less) replaces what the page shows. */
    public int pageIndex;
    public ArrayList<ProtocolData.EndChapterBookInfoDto> books = new ArrayList<>();

    public EndPageInfo(String bookId, int pageIndex) {
        this.bookId = bookId;
        this.pageIndex = pageIndex;
    }
}
