package com.tormelin.bookshelf;

/**
 * Listener types of the laid-out panels of a page: the pay panels implement them so the page
 * that lays them out can tell them of its layout.
 */
public final class BookShelfTableLayout {
    private BookShelfTableLayout() {
    }

    public interface LayoutListener {
    }

    public interface Callback {
    }
}
