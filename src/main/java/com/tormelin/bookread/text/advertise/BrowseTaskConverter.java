package com.tormelin.bookread.text.advertise;

import com.tormelin.netprotocol.data.AdmobAdDto20018;

/**
 * A browse task made from a watch-ad offer whose type is a browse task: the nd action that opens
 * the page to browse and the sensors data reported with it.
 */
public class BrowseTaskConverter {
    public static final BrowseTaskConverter INSTANCE = new BrowseTaskConverter(null);

    /** The offer the task was made from; null for INSTANCE. */
    public final AdmobAdDto20018 offer;
    public final String ndAction;
    public final String sensorsData;

    private BrowseTaskConverter(AdmobAdDto20018 offer) {
        this.offer = offer;
        this.ndAction = offer == null ? null : offer.ndactionLink;
        this.sensorsData = offer == null ? null : offer.sensorsData;
    }

    /** The browse task of the offer. */
    public BrowseTaskConverter convert(AdmobAdDto20018 offer) {
        return new BrowseTaskConverter(offer);
    }
}
