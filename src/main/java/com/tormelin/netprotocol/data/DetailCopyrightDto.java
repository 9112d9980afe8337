package com.tormelin.netprotocol.data;

import java.io.Serializable;

/** The copyright line of a book's detail page and the page it links to. */
public class DetailCopyrightDto implements Serializable {
    public String copyright;
    public String link;
}
