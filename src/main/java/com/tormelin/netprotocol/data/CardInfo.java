package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * Server data of a bonus card offered in a pay or reward flow.
 */
public class CardInfo implements Serializable {
    /** nd action of the card's pay page. */
    public String href;
    /** Sensors properties reported when the card leads to a recharge. */
    public String rechargeSensorsData;
    /** The card's store item, its price text and currency, and the price before the offer. */
    public String title;
    public String itemId;
    public java.util.ArrayList<String> allItemIdList;
    public String code;
    public float priceTitleFloat;
    public float actualPriceYuan;
    public String originalTitle;
    public float originalTitleFloat;
}
