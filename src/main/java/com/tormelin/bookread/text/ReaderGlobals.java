package com.tormelin.bookread.text;

import java.lang.ref.WeakReference;

/**
 * Process-wide state of the reader: the reader screen opened last.
 */
public class ReaderGlobals {

    /** The reader screen opened last, or null. */
    public static ActivityHolder current;

    /** Holds a reader screen weakly. */
    public static class ActivityHolder {
        private final WeakReference<ViewerActivity> ref;

        public ActivityHolder(ViewerActivity activity) {
            ref = new WeakReference<>(activity);
        }

        public ViewerActivity get() {
            return ref.get();
        }
    }
}
