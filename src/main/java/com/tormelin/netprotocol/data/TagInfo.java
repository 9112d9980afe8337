package com.tormelin.netprotocol.data;

import java.io.Serializable;

/** A tag of a book (genre, theme) as the store lists show it. */
public class TagInfo implements Serializable {
    public String tagName;
    /** The tag's kind, which picks its colours (StoreTagAdapter). */
    public int tagType;
}
