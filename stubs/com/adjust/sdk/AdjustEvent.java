// Stand-in for the Adjust SDK (an attribution service, not rebuilt; the served SDK reports to its servers).
package com.adjust.sdk;

/** An event under its token, with optional revenue. */
public class AdjustEvent {
    public final String eventToken;
    public Double revenue;
    public String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
