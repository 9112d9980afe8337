package com.tormelin.bookread.text;

import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.netprotocol.ProtocolData;

/**
 * Buy info (the buy-now entrance) answered for one chapter.
 */
public class ChapterBuyInfo {
    /** The chapter the info was asked for. */
    public ChapterInfo chapter;
    public ProtocolData.Response_200186 response;
}
