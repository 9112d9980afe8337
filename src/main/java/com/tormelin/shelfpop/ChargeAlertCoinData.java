package com.tormelin.shelfpop;

import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.ThirdPayInfo;

import java.io.Serializable;
import java.util.ArrayList;

/** Server data of the shelf's coin offer (ndaction:chargealert of type coin): its item and pay channels. */
public class ChargeAlertCoinData implements Serializable {
    public String title;
    /** The coin item on offer; its price is shown on the buy button. */
    public ProtocolData.ChargeItem_3707 item;
    /** Pay channels; the first one is selected at first. */
    public ArrayList<ThirdPayInfo> payInfoList;
    public String paySource;
    /** True when the pay channels use the new (7.2.6) style. */
    public boolean thirdNewStyle;
    public String thirdSensorsData;
}
