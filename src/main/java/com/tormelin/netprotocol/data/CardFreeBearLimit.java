package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * Server data of a limit-free reading card offer: its texts, prices (text and value) and the nd
 * action of its pay page.
 */
public class CardFreeBearLimit implements Serializable {

    /** nd action of the card's pay page. */
    public String href;
    public String tip;
    public String timesTitle;
    public String subTitle;
    public String btnTitle;
    /** True when {@link #btnTitle} is a price. */
    public boolean btnTitleIsPrice;
    public float btnTitleFloat;
    public String priceTitle;
    public float priceTitleFloat;
    public String originalPriceTitle;
    public float originalPriceTitleFloat;
    public String discountTitle;
    /** Sensors properties of the offer. */
    public String sensorsData;
}
