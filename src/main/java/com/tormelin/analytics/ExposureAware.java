package com.tormelin.analytics;

/**
 * A list item that reports when it is shown: the list calls {@link #onExposed()} for each of its
 * items on screen once it has settled (AdapterCreator.checkExposure). Items override it or
 * dispatchClick, which it hands on to.
 */
public interface ExposureAware {

    default void onExposed() {
        dispatchClick();
    }

    /** Hands the item's showing to its listener. */
    default void dispatchClick() {
    }

    /** The item left the screen; its next showing is reported again. */
    default void onExposureReset() {
    }
}
