package com.tormelin.bookshelf;

import com.tormelin.advertise.AdvertiseResult;
import com.tormelin.netprotocol.ProtocolData;

/**
 * The ad of a shelf ad cell, carried in {@link BookShelfItem#attachData}: the server's ad info of
 * the shelf and the ad loaded for it, which {@link ShelfAdHolder} shows.
 */
public class ShelfAdData {
    public ProtocolData.ShelfAdInfo adInfo;
    public AdvertiseResult adLoader;
}
