package com.tormelin.netprotocol.client;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A reward-video offer the server sends with a page: its texts, how many rewards are left today
 * and the ad units to load it from.
 */
public class RewardAdBase implements Serializable {
    public String title;
    public String desc;
    public String limitDesc;
    public int quantity;
    public ArrayList<String> unitIDItems;

    /** The ad unit ids, comma separated. */
    public String getIdsString() {
        return unitIDItems == null ? "" : android.text.TextUtils.join(",", unitIDItems);
    }
}
