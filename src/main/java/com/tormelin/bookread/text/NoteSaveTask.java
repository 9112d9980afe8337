/*
 * Turns a note and the chapter it belongs to into a BookNoteEntity, writes it through the shelf
 * database's history migrator and reports the outcome to the callback on the UI thread. run does
 * the write on whatever thread executes it. The result is posted only while the activity held by
 * the weak reference is alive and not finishing.
 */
package com.tormelin.bookread.text;

import android.app.Activity;

import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.favorite.data.BookNoteBean;
import com.tormelin.frame.UiThread;

import java.lang.ref.WeakReference;

import entity.BookNoteEntity;
import legacy.HistoryMigrator;
import shelfdb.BookShelfDb;

/**
 * Writes a book note of a chapter to the note table (off the main thread), then tells the
 * callback on the main thread while the reader is still alive. The layout size is the page
 * geometry the note's locations were taken against.
 */
public class NoteSaveTask implements Runnable {

    public final BookNoteBean bean;
    public final ChapterInfo chapter;
    public final int layoutSize;
    private final NoteSaveCallback callback;
    private final WeakReference<? extends Activity> reference;

    public NoteSaveTask(Activity activity, BookNoteBean bean, ChapterInfo chapter, int layoutSize,
            NoteSaveCallback callback, WeakReference<? extends Activity> reference) {
        this.bean = bean;
        this.chapter = chapter;
        this.layoutSize = layoutSize;
        this.callback = callback;
        // With no reference given, the task holds the activity weakly itself. If both are null,
        // get() returns null and the callback never fires.
        this.reference = reference != null ? reference : new WeakReference<>(activity);
    }

    @Override
    public void run() {
        boolean success;
        try {
            BookNoteEntity entity = new BookNoteEntity();
            entity.id = bean.getId();
            entity.bookId = chapter.bookId;
            entity.absoluteFileName = chapter.path;
            entity.chapterId = chapter.chapterId;
            entity.chapterName = chapter.chapterName;
            entity.chapterIndex = chapter.chapterIndex;
            entity.bookVersion = chapter.bookVersion;
            entity.bookType = chapter.bookType;
            entity.noteBeginLocation = bean.getNoteBeginLocation();
            entity.noteEndLocation = bean.getNoteEndLocation();
            entity.color = bean.getColor();
            entity.content = bean.getContent();
            entity.noteContent = bean.getNoteContent();
            // The stamp is taken when the task runs, not when the note was made.
            entity.time = System.currentTimeMillis();
            HistoryMigrator db = BookShelfDb.getHistoryMigrator();
            long id = db.saveBookNote(entity);
            // Only a positive row id counts as saved. On zero, a negative id or an exception, the
            // bean keeps its old id.
            success = id > 0;
            if (success) {
                bean.setId((int) id);
            }
        } catch (Exception e) {
            e.getMessage();
            success = false;
        }
        Activity activity = reference.get();
        // Once the screen is gone the result is dropped, even when the note was written.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // An effectively final copy, so the lambda can capture the outcome.
        final boolean saved = success;
        UiThread.runOnUi(activity, () -> callback.onNoteSaved(bean, saved));
    }
}
