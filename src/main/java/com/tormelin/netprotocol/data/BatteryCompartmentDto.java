package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * Server data of the battery compartment: the hint shown at the bottom of a chapter page and the
 * action of its detail.
 */
public class BatteryCompartmentDto implements Serializable {
    public String text;
    public String ndAction;
    public String sensorsData;
}
