package com.tormelin.bookread.text;

/**
 * The reader's side of ad exposure: asked to check whether the current chapter's ads are over
 * exposed, and told when the ad resources have changed.
 */
public interface AdError2 {

    /** Asks the server whether the current chapter's ads are over exposed. */
    void checkOverExposure();

    /** Ad resources changed; pages that show them are rebuilt. */
    void onResourceChange();
}
