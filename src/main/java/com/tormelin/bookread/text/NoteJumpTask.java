/*
 * Registers a note with TextViewerActivity.addBookNote, then posts NoteJumpUiCallback through
 * runOnUiSafe. On the UI thread that callback attaches the note to the chapter and redraws the
 * page.
 */
package com.tormelin.bookread.text;

import android.app.Activity;

import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.favorite.data.BookNoteBean;

import util.ThreadUtils;

import java.lang.ref.WeakReference;

public class NoteJumpTask implements Runnable {
    public final TextViewerActivity outerActivity;
    public final BookNoteBean note;
    public final ChapterInfo chapter;
    public final int position;
    public final BookInfo bookInfo;

    public final WeakReference activityRef;

    public NoteJumpTask(TextViewerActivity activity, BookNoteBean note, ChapterInfo chapter, int position, BookInfo bookInfo, WeakReference activityRef) {
        this.outerActivity = activity;
        this.note = note;
        this.chapter = chapter;
        this.position = position;
        this.bookInfo = bookInfo;

        this.activityRef = activityRef;
    }

    public void run() {
        long startLocation = note.getNoteBeginLocation();
        long endLocation = note.getNoteEndLocation();

        // The third argument is the note's start as a whole percentage of the chapter, widened to
        // float. 100L * start / totalLength uses integer division, so in a chapter of length 1000
        // a start of 250 gives 25 and a start of 999 gives 99. A start at or past the length gives
        // 0, and so does any zero-length chapter, which keeps the division from dividing by zero.
        TextViewerActivity.addBookNote(note.getNoteContent(),
                note.getNoteBeginLocation(),
                chapter.totalLength > startLocation
                        ? 100L * startLocation / chapter.totalLength
                        : 0f,
                0,
                position,
                startLocation,
                endLocation,
                chapter,
                bookInfo);

        ThreadUtils.runOnUiSafe((Activity) activityRef.get(), new NoteJumpUiCallback(this));
    }
}
