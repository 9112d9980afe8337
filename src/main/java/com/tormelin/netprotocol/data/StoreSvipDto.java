package com.tormelin.netprotocol.data;

import com.tormelin.netprotocol.ProtocolData;

import java.io.Serializable;

/**
 * Server data of the svip item of a shop.
 */
public class StoreSvipDto implements Serializable, ISealData {
    /** Time-limited activity of the item, or null. */
    public ProtocolData.ActiveData activeData;
    public String itemId;
    /** Ids of the item in each store; the one sold here is picked from them. */
    public java.util.ArrayList<String> allItems;
    public String title;
    public String subTitle;
    /** Whether the subtitle is a price to show in the local currency. */
    public boolean subTitleIsPrice;
    public String cornerMark;
    /** Text of the buy button; a number in it is the price. */
    public String btnText;
    public String originalTitle;
    /** Currency code of the prices. */
    public String code;
    public float price;
    /** Prices the button's and the original price's texts show. */
    public float priceTitleFloat;
    public float originalTitleFloat;
    public String ruleText;
    public String sensorsData;
    public String eleSensorsData;
    public String rechargeSensorsData;

    public float getActualPriceYuan() {
        return price;
    }

    /** The plan's second, payable form: the channel it is paid through, and whether paying it is reported. */
    public ThirdPayInfo toPayInfo;
    public boolean needReport;

    @Override
    public boolean needReportToServer() {
        return needReport;
    }
}
