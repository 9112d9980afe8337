/*
 * Pause, resume and destroy callbacks for an ad component.
 */
package com.tormelin.advertise;

public interface AdvertiseLifecycle {
    void onPause();

    void onResume();

    void onDestroy();
}
