package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * Server data of the buy-now entrance shown on the reward panel of a paid chapter.
 */
public class BuyNowEntranceVo implements Serializable {
}
