package com.tormelin.bookread.text;

/**
 * Extra state of a viewer screen; the reader keeps one per screen.
 */
public class ViewerExtras {
}
