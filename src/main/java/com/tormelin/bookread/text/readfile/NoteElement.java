package com.tormelin.bookread.text.readfile;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.favorite.data.BookNoteBean;

/**
 * A saved note placed on the page. It takes no room; the page's note helper collects it so the
 * note's text can be marked.
 */
public class NoteElement extends ReadLine {
    public final BookNoteBean note;

    public NoteElement(BookNoteBean note) {
        this.note = note;
        this.startPosition = note.getNoteBeginLocation();
        this.endPosition = note.getNoteEndLocation();
        setText(note.getNoteContent());
    }

    @Override
    public int getCharCount() {
        return 0;
    }

    @Override
    public boolean isBlank() {
        return true;
    }

    @Override
    public float layout(TextPage page, Paint paint, float y, boolean dryRun, int limit, boolean overflow) {
        if (!dryRun) {
            top = y;
            height = 0;
        }
        return y;
    }

    @Override
    public void draw(TextPage page, Canvas canvas, Paint paint, BookNoteBean selection) {
        // The mark of the note is drawn with the page's marks.
    }
}
