package com.tormelin.netprotocol.data;

import com.tormelin.netprotocol.ProtocolData;

import java.io.Serializable;

/**
 * Server data of the svip item of a shop.
 */
public class StoreSvipDto implements Serializable {
    /** Time-limited activity of the item, or null. */
    public ProtocolData.ActiveData activeData;
}
