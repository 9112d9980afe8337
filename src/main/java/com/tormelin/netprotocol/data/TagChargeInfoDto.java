package com.tormelin.netprotocol.data;

import com.tormelin.netprotocol.ProtocolData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Server data of a charge offer (coins, card or SVIP) with its pay channels, shown when a user
 * leaves or comes back to the reader.
 */
public class TagChargeInfoDto implements Serializable {

    public String title;
    /** Pay channels; the first one is selected at first. */
    public ArrayList<ThirdPayInfo> payInfoList;
    public ProtocolData.ChargeItem_3707 chargeItem;
    public CardInfo cardInfo;
    public StoreSvipDto svipItem;
    public String paySource;
    /** True when the pay channels use the new (7.2.6) style. */
    public boolean thirdNewStyle;
    public String thirdSensorsData;
    /** Free card for watching videos; cleared once used. */
    public LimitFreeCardAdReductionVo videoFreeCard;
    /** Free card tier; cleared with {@link #videoFreeCard}. */
    public CardFreeBearLimit freeCardGear;
}
