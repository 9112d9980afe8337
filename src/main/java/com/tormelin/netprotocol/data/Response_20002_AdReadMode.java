package com.tormelin.netprotocol.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Ad setting of one reading mode (part of the 20002 answer): the ad units to use, in order.
 */
public class Response_20002_AdReadMode implements Serializable {
    public ArrayList<Response_20002_AdUnitItem> unitIds;
}
