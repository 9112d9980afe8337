package com.tormelin.netprotocol.data;

import java.io.Serializable;

/** The book of a detail page (8004), as its holders show it. */
public class DetailBookInfoDto implements Serializable {
    public long bookId;
    public String title;
    public String introduce;
}
