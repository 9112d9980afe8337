// Stand-in for the Kochava SDK (an attribution service, not rebuilt; not served).
// It records what it is given. Without a server there is no attribution.
package com.kochava.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The SDK entry. */
public final class Tracker {
    private static volatile Configuration configuration;
    private static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    private static final Map<String, String> identityLinks = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    private Tracker() {
    }

    public static void configure(Configuration config) {
        // Only stores the configuration. The Kochava SDK starts its tracker here, but this stub
        // starts nothing and never calls the attribution listener.
        configuration = config;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    /** The install's attribution; empty without the Kochava server. */
    public static String getAttribution() {
        return "";
    }

    public static void sendEvent(Event event) {
        // The event is only kept in this list. The Kochava SDK would queue it for sending to its
        // server.
        events.add(event);
    }

    public static List<Event> getSentEvents() {
        return new ArrayList<>(events);
    }

    public static void setIdentityLink(IdentityLink link) {
        identityLinks.putAll(link.values);
    }

    public static Map<String, String> getIdentityLinks() {
        return new LinkedHashMap<>(identityLinks);
    }

    public static class Configuration {
        public String appGuid;
        public int logLevel;
        public AttributionUpdateListener attributionUpdateListener;

        public Configuration(Context context) {
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            this.attributionUpdateListener = listener;
            return this;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    public static class Event {
        public final int type;
        public double price;
        public String name;
        public String currency;
        public String userId;
        public String receiptData;
        public String receiptSignature;

        public Event(int type) {
            this.type = type;
        }

        public Event setPrice(double price) {
            this.price = price;
            return this;
        }

        public Event setName(String name) {
            this.name = name;
            return this;
        }

        public Event setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public Event setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Event setGooglePlayReceipt(String data, String signature) {
            this.receiptData = data;
            this.receiptSignature = signature;
            return this;
        }
    }

    public static class IdentityLink {
        final Map<String, String> values = new LinkedHashMap<>();

        public IdentityLink add(String key, String value) {
            values.put(key, value);
            return this;
        }
    }
}
