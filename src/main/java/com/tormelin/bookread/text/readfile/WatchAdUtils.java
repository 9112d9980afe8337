/*
 * Holds a static hook for binding a watch-ad panel callback.
 */
package com.tormelin.bookread.text.readfile;

public final class WatchAdUtils {

    public static void bindCallback(AbsWatchAdPanel.WatchAdCallback callback) {
        // 空实现
    }
}
