package com.tormelin.netprotocol.data;

import com.tormelin.netprotocol.ProtocolData.ChargeItem_3707;

import java.io.Serializable;

/** One cell of the coin shop's grid: a coin item, a bonus card, or a VIP or SVIP plan. */
public class RechargeMixingAreaVo implements Serializable {
    /** How the cell is drawn; its group's type decides what each style means. */
    public int style;
    public ChargeItem_3707 chargeItem;
    public ChargeBonus newBonus;
    public StoreSvipDto vip;
    public StoreSvipDto svip;

    /** The Sensors properties reported when the cell leads to a recharge. */
    public String getRechargeSensorsData() {
        if (chargeItem != null) {
            return chargeItem.rechargeSensorsData;
        }
        if (newBonus != null) {
            return newBonus.rechargeSensorsData;
        }
        StoreSvipDto plan = vip != null ? vip : svip;
        return plan == null ? null : plan.rechargeSensorsData;
    }
}
