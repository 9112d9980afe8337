/*
 * On the UI thread, attaches the note to its chapter and, when getTextDraw returns non-null, asks
 * textDraw to refresh the page. A destroyed activity is skipped.
 */
package com.tormelin.bookread.text;

import util.ActivityUtil;

public class NoteJumpUiCallback implements Runnable {

    public final NoteJumpTask noteJumpTask;


    public NoteJumpUiCallback(NoteJumpTask noteJumpTask) {
        this.noteJumpTask = noteJumpTask;
    }


    public void run() {
        TextViewerActivity activity = (TextViewerActivity) this.noteJumpTask.activityRef.get();

        if (ActivityUtil.isDestroyed(activity)) {
            return;
        }
        noteJumpTask.chapter.attachNote(noteJumpTask.note);

        if (TextViewerActivity.getTextDraw(activity) != null) {
            activity.textDraw.refreshPage();
        }
    }
}
