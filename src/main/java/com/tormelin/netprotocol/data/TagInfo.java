package com.tormelin.netprotocol.data;

import java.io.Serializable;

/** A tag of a book (genre, theme) as the store lists show it. */
public class TagInfo implements Serializable {
    public String tagName;
}
