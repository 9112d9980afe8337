package com.tormelin.bookread.text;

/**
 * The panel a book note is shared from.
 */
public class NotePanel {
}
