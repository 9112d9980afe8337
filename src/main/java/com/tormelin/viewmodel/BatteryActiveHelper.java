package com.tormelin.viewmodel;

import com.tormelin.netprotocol.data.BatteryCompartmentDto;

/**
 * Battery activity of the reader: what a chapter shows of it.
 */
public class BatteryActiveHelper {

    /** Battery activity data of a chapter: its compartment and whether it has been shown. */
    public static class BatteryActiveData {
        public BatteryCompartmentDto compartment;
        public boolean displayed;
    }
}
