package com.tormelin.bookread.text;

import com.tormelin.favorite.data.BookNoteBean;

/**
 * Told on the main thread when a book note has been saved.
 */
public interface NoteSaveCallback {
    /** success is false when the note could not be written. */
    void onNoteSaved(BookNoteBean bean, boolean success);
}
