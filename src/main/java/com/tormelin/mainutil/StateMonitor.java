package com.tormelin.mainutil;

/**
 * Watches the state of books (bought, downloaded, on the shelf) for the screens that show them.
 */
public final class StateMonitor {

    /** Told when the state of a book changes. */
    public interface Listener {
        void onBookStateChanged(String bookId);
    }

    private StateMonitor() {
    }
}
