package com.tormelin.netprotocol.data;

import com.tormelin.netprotocol.ProtocolData;

import java.io.Serializable;
import java.util.ArrayList;

/** The author's books on a detail page: some of them, how many there are, and the page of all. */
public class AuthorBooks implements Serializable {
    public ArrayList<ProtocolData.BookInfoViewDto> books;
    public int bookCount;
    public String actionUrl;
}
