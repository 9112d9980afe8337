package com.tormelin.netprotocol.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of the coin shop's page (3707): type 0 coin items, 1 cards (their style picks the card's
 * look), 2 VIP plans. The pay ways that may pay for the group's cells are named by code; none
 * means any.
 */
public class RechargeGroupVo implements Serializable {
    public int type;
    public ArrayList<RechargeMixingAreaVo> items;
    public ArrayList<String> payCodes;
}
