package com.tormelin.bookread.text.readfile;

import com.tormelin.netprotocol.ProtocolData;

/**
 * Holds the paragraph comment just written on the comment screen until the reader, back from
 * that screen, attaches it to its paragraph.
 */
public class CommentCache {
    public static ProtocolData.PCommentEntity pendingComment;
}
