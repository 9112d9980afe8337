package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * Server data of the chapter discount offered in a popup.
 */
public class PopPriceDiscountVo implements Serializable {
}
