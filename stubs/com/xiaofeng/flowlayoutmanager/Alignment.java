/*
 * Stand-in of the flow layout library's alignment (the library is not served): where the items of
 * a line sit.
 */
package com.xiaofeng.flowlayoutmanager;

public enum Alignment {
    LEFT,
    RIGHT
}
