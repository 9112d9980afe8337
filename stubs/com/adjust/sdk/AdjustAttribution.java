// Stand-in for the Adjust SDK (an attribution service, not rebuilt; the served SDK reports to its servers).
package com.adjust.sdk;

/** Where an install came from. */
public class AdjustAttribution {
    public String trackerToken;
    public String network;
    public String campaign;
    public String adgroup;
    public String adid;

    @Override
    public String toString() {
        return "AdjustAttribution{network=" + network + ", campaign=" + campaign + ", adgroup=" + adgroup + ", adid=" + adid + "}";
    }
}
