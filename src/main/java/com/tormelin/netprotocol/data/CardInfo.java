package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * Server data of a bonus card offered in a pay or reward flow.
 */
public class CardInfo implements Serializable, ISealData {
    /** nd action of the card's pay page. */
    public String href;
    /** Sensors properties reported when the card leads to a recharge. */
    public String rechargeSensorsData;
    /** Sensors properties of the card's pay button, and of its other events. */
    public String eleSensorsData;
    public String sensorsData;
    /** The card's time-limited sale: seconds left and the key of its price. */
    public com.tormelin.netprotocol.ProtocolData.ActiveData activeData;
    /** How long the card is valid; 1 is the short kind, shown in its own colours. */
    public int cardValidityType;
    /** The price as text, the item (and its ids in the other stores) and the currency code. */
    public String title;
    public String itemId;
    public java.util.ArrayList<String> allItemIdList;
    public String code;
    /** The price in the title, and the price paid, in yuan. */
    public float priceTitleFloat;
    public float actualPriceYuan;
    /** The price before the sale, as text and as a number; none without a sale. */
    public String originalTitle;
    public float originalTitleFloat;
    /** The sale's tag (for example "-30%"); none without a sale. */
    public String extPercent;
    /** Whether the sale's tag has the new look. */
    public boolean tipNewStyle;
    /** The sale as the chargealert action gives it: its price key, seconds left and whether it is tracked. */
    public String costKey;
    public int actLeftTime;
    public boolean needExpose;
    /** The card's second, payable form: the channel it is paid through, and whether paying it is reported. */
    public ThirdPayInfo toPayInfo;
    public boolean needReport;

    @Override
    public boolean needReportToServer() {
        return needReport;
    }
}
