package com.tormelin.tracking;

/**
 * Extra facts sent along with a tracking event: the server's sensors data and the source.
 */
public class TrackInfo {

    public final String sensorsData;
    public final int source;

    private TrackInfo(Builder builder) {
        this.sensorsData = builder.sensorsData;
        this.source = builder.source;
    }

    public static class Builder {
        private String sensorsData;
        private int source;

        public Builder sensorsData(String sensorsData) {
            this.sensorsData = sensorsData;
            return this;
        }

        public Builder source(int source) {
            this.source = source;
            return this;
        }

        public TrackInfo build() {
            return new TrackInfo(this);
        }
    }
}
