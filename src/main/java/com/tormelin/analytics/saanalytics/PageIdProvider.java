package com.tormelin.analytics.saanalytics;

/**
 * A screen that has an analytics page id.
 */
public interface PageIdProvider {
    /** The page id, or an empty string when the screen has none. */
    String getPageId();
}
