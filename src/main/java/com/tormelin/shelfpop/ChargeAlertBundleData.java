package com.tormelin.shelfpop;

import com.tormelin.netprotocol.data.CardInfo;

import java.io.Serializable;

/** Server data of the shelf's card offer (ndaction:chargealert of the card kind): the card on offer. */
public class ChargeAlertBundleData implements Serializable {
    public CardInfo item;
}
