package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * A straight price reduction of a charge item: the original price shown struck through and the
 * amount taken off, as text and as numbers (yuan).
 */
public class StraightDownDto implements Serializable {
    /** Original price as shown. */
    public String downOriginalPrice;
    /** Original price, in yuan. */
    public float downOriginalPriceFloat;
    /** Text of the reduction. */
    public String downTip;
    /** Amount taken off, in yuan. */
    public float downTipFloat;
}
