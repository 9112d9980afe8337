package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * Server data of a third-party pay channel offered for a purchase.
 */
public class ThirdPayInfo implements Serializable {
}
