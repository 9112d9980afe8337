package com.tormelin.common.data;

/**
 * An object of an {@link ObjectPoolCenter} pool that resets itself when it goes back into the pool.
 */
public interface Recyclable {
    void onRelease();
}
