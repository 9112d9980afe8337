package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * Server data of a multi-chapter purchase offered on a WML chapter page.
 */
public class MulityWMLInfo implements Serializable {
    /** Number of chapters the offer buys, from the chapter it is shown on. */
    public int chapterNum;
}
