/*
 * Stand-in of the card stack library's swipe direction (the library is not served).
 */
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.List;

/** The way a card leaves the stack. */
public enum Direction {
    Left, Right, Top, Bottom;

    /** The directions a card may be swiped in a horizontal stack. */
    public static final List<Direction> HORIZONTAL = Arrays.asList(Left, Right);
}
