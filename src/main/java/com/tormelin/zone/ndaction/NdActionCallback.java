package com.tormelin.zone.ndaction;

/**
 * Told how an opened action ended.
 */
public interface NdActionCallback {

    /** result is 0 when the action was handled, negative when it was not. */
    void onActionResult(String action, int result);
}
