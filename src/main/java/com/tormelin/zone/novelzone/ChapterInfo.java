package com.tormelin.zone.novelzone;

import com.tormelin.netprotocol.ProtocolData;

/**
 * The chapter list of an online book as last fetched from the server, with the advert settings
 * that came with it.
 */
public class ChapterInfo {
    public ProtocolData.GetChaptersResponse chapterResponse;

    public ChapterInfo(ProtocolData.GetChaptersResponse chapterResponse) {
        this.chapterResponse = chapterResponse;
    }

    /** The server's answer, null before it has been fetched. */
    public ProtocolData.GetChaptersResponse getChapterResponse() {
        return chapterResponse;
    }
}
