package com.tormelin.common;

/**
 * Screens that follow changes shared by the whole app, such as new comments (see
 * {@link CommentNotifier}) and {@link GlobalObserver}.
 */
public final class ThemeObserver {

    /** Marks a screen that registers with {@link CommentNotifier} and {@link GlobalObserver}. */
    public interface Listener {
    }

    private ThemeObserver() {
    }
}
