package com.tormelin.analytics;

/**
 * Told where the install came from, as an attribution SDK found it.
 */
public interface ReferCallback {
    void onRefer(ReferInfo info);
}
