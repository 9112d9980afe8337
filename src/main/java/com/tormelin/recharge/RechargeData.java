package com.tormelin.recharge;

import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.CardInfo;
import com.tormelin.netprotocol.data.StoreSvipDto;

/** What a recharge pop-up offers: an SVIP plan, a card and a coin item; each may be missing. */
public class RechargeData {
    public StoreSvipDto svipDto;
    public CardInfo cardInfo;
    public ProtocolData.ChargeItem_3707 chargeItem;
}
