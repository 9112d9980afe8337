package com.tormelin.changdulib.common.data;

/**
 * Saved reading data of a book (a bookmark, a note or a history entry) that a read action can
 * reopen: it names the chapter to open.
 */
public abstract class NdData {

    /** Index of the chapter the data belongs to, from 0. */
    public abstract int getChapterIndex();
}
