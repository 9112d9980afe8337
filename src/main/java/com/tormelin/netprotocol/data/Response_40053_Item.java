package com.tormelin.netprotocol.data;

import java.io.Serializable;

/** One hot word of the search page (40053). */
public class Response_40053_Item implements Serializable {
    public String word;
}
