package com.tormelin.netprotocol.data;

import java.io.Serializable;

/** A book list of the detail page (style S12: the author's books) with its header. */
public class DetailListDto implements Serializable {
    public DetailListHeaderInfoDto header;
    public AuthorBooks authorBooks;
}
