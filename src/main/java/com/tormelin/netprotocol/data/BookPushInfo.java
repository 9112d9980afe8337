package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * Server data of a book the user gets update pushes for.
 */
public class BookPushInfo implements Serializable {
    public String bookID;
}
