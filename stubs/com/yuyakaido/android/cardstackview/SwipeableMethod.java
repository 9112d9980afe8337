/*
 * Stand-in of the card stack library's swipe modes (the library is not served).
 */
package com.yuyakaido.android.cardstackview;

/** Whether the cards may be swiped by the app (automatic), by the user's finger (manual), both or not at all. */
public enum SwipeableMethod {
    AutomaticAndManual, Automatic, Manual, None;

    public boolean canSwipeAutomatically() {
        return this == AutomaticAndManual || this == Automatic;
    }

    public boolean canSwipeManually() {
        return this == AutomaticAndManual || this == Manual;
    }
}
