package com.tormelin.shelfpop;

import com.tormelin.netprotocol.data.StoreSvipDto;
import com.tormelin.netprotocol.data.ThirdPayInfo;

import java.io.Serializable;
import java.util.ArrayList;

/** Data of the shelf's VIP offer (the chargealert nd action's data): the item and its pay channels. */
public class ChargeAlertVipData implements Serializable {
    public StoreSvipDto item;
    /** Pay channels; the first one is selected at first. */
    public ArrayList<ThirdPayInfo> payInfoList;
    public String paySource;
    /** True when the pay channels use the new (7.2.6) style. */
    public boolean thirdNewStyle;
    public String thirdSensorsData;
}
