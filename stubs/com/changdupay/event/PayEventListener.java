// Stand-in for the vendor pay module's (com.changdupay) PayEventListener, which can't be had:
// receives the pay module's events.
package com.changdupay.event;

/** Pay-module events; every method defaults to doing nothing. */
public interface PayEventListener {

    /** Any pay event, told before the specific one. */
    default void onPayEvent() {
    }

    /** The user's pay info (balance, pay types) changed. */
    default void onPayInfoChanged() {
    }

    /** A payment went through. */
    default void onPayCompleted() {
    }

    /** A payment attempt failed. */
    default void onPayFailed() {
    }

    /** A payment attempt was left without paying. */
    default void onPayCanceled() {
    }

    /** The pay module asks the pay screens to close. */
    default void onCloseRequested() {
    }
}
