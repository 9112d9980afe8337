package com.tormelin.viewmodel;

import android.text.TextUtils;

import com.tormelin.netprotocol.data.BatteryCompartmentDto;

/**
 * Battery activity of the reader: what a chapter shows of it.
 */
public class BatteryActiveHelper {

    public static final BatteryActiveHelper INSTANCE = new BatteryActiveHelper();

    /** The battery compartment currently offered by the server, or null when there is none. */
    public volatile BatteryCompartmentDto compartment;

    /** Battery activity data of a chapter: its compartment and whether it has been shown. */
    public static class BatteryActiveData {
        public BatteryCompartmentDto compartment;
        public boolean displayed;
        /** Set once the data was worked out for the chapter, so paging inside it does not redo it. */
        public boolean handled;
    }

    /** The current battery activity, as data for a chapter; marked handled. */
    public BatteryActiveData fetchActiveData() {
        BatteryActiveData data = new BatteryActiveData();
        data.compartment = compartment;
        data.handled = true;
        return data;
    }

    /** True when both show the same compartment (same text and action), or both show none. */
    public boolean isSame(BatteryActiveData a, BatteryActiveData b) {
        BatteryCompartmentDto x = a == null ? null : a.compartment;
        BatteryCompartmentDto y = b == null ? null : b.compartment;
        if (x == null || y == null) {
            return x == y;
        }
        return TextUtils.equals(x.text, y.text) && TextUtils.equals(x.ndAction, y.ndAction);
    }
}
