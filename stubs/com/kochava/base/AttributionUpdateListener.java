// Stand-in for the Kochava SDK (an attribution service, not rebuilt; not served).
package com.kochava.base;

/** Told when the install's attribution is known. */
public interface AttributionUpdateListener {
    void onAttributionUpdated(String attribution);
}
