package com.tormelin.bookshelf;

/**
 * Number of unread messages.
 */
public class UnreadMessageResult {

    public final int count;

    public UnreadMessageResult(int count) {
        this.count = count;
    }
}
