package com.tormelin.db.entity;

/**
 * Marks of a shelf row: NEW is shown as the "new" badge until the book is opened.
 */
public final class ItemFlag {
    public static final int NONE = 0;
    public static final int NEW = 1;

    private ItemFlag() {
    }
}
