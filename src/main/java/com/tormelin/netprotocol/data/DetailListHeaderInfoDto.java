package com.tormelin.netprotocol.data;

import java.io.Serializable;

/** Header of a book list on the detail page (its title). */
public class DetailListHeaderInfoDto implements Serializable {
    public String title;
}
