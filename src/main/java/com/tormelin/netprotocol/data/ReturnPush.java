package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * Server data of the offer pushed to a user who comes back to the reader (response 500431); the
 * reader hands it to the shelf helper.
 */
public class ReturnPush implements Serializable {
}
