/*
 * Stand-in of the card stack library's stacking side (the library is not served).
 */
package com.yuyakaido.android.cardstackview;

/** Where the cards under the top one show: not at all offset (None), above or below it. */
public enum StackFrom {
    None, Top, Bottom
}
