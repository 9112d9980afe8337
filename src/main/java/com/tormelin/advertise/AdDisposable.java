package com.tormelin.advertise;

/**
 * An ad view or object that frees its ad when it is no longer shown.
 */
public interface AdDisposable {
    void dispose();
}
