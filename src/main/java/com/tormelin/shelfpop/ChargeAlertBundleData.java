package com.tormelin.shelfpop;

import com.tormelin.netprotocol.data.CardInfo;
import com.tormelin.netprotocol.data.ThirdPayInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of a shelf offer opened by the chargealert nd action (its data, as json): the offered card,
 * its pay channels and the offer's title.
 */
public class ChargeAlertBundleData implements Serializable {
    public String title;
    public CardInfo item;
    /** Pay channels; the first one is selected at first. */
    public ArrayList<ThirdPayInfo> payInfoList;
    public String paySource;
    public String thirdSensorsData;
}
