package com.tormelin.bookread.text.readfile;

import com.tormelin.netprotocol.ProtocolData;

import java.util.ArrayList;

/**
 * Edits the paragraph comment lists of a chapter.
 */
public final class ParaCommentListUtil {

    private ParaCommentListUtil() {
    }

    /**
     * Puts a new comment first in the comments of paragraph pIndex and counts it. A paragraph
     * without an entry gets one.
     */
    public static void addComment(ArrayList<ProtocolData.Response_31002_Item> items, int pIndex,
                                  ProtocolData.PCommentEntity comment) {
        ProtocolData.Response_31002_Item item = null;
        for (ProtocolData.Response_31002_Item it : items) {
            if (it.pIndex == pIndex) {
                item = it;
                break;
            }
        }
        if (item == null) {
            item = new ProtocolData.Response_31002_Item();
            item.pIndex = pIndex;
            items.add(item);
        }
        if (item.commentData == null) {
            item.commentData = new ArrayList<>();
        }
        item.commentData.add(0, comment);
        item.commentNum++;
    }
}
