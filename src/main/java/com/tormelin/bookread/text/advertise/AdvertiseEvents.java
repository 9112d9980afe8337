package com.tormelin.bookread.text.advertise;

/**
 * Events about the adverts of the reader.
 */
public final class AdvertiseEvents {

    private AdvertiseEvents() {
    }

    /** The adverts of the reader page changed; action 1 means the ads were refreshed after loading. */
    public static class AdRefreshEvent {
        public final int action;

        public AdRefreshEvent(int action) {
            this.action = action;
        }
    }
}
