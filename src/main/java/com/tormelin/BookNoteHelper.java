/*
 * Tracks the note and chapter currently selected in one reading activity, and reads and deletes
 * notes in the bookshelf database. bindActivity records which activity owns that state and clears
 * it. unbindActivity clears the state only for the same activity, so an older activity's teardown
 * cannot wipe a newer one's selection. loadNotesForFile picks the book id and passes to
 * queryNotes, which turns each stored note entity into a BookNoteBean.
 */
package com.tormelin;

import android.app.Activity;
import android.graphics.Color;

import androidx.annotation.WorkerThread;

import com.tormelin.bookread.text.TextReadInfo;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.favorite.data.BookNoteBean;

import java.util.ArrayList;
import java.util.List;

import legacy.HistoryMigrator;
import shelfdb.BookShelfDb;
import entity.BookNoteEntity;
import strings.StringUtils;

public class BookNoteHelper {
    /**
     * The bound activity is identified only by its hashCode, not by a reference to it.
     */
    public static int activityHash;

    /**
     * Highlight palette; colorNames holds the same colors as text at the same index, so index 0 is
     * 0xF6, 0x2D, 0x2B, which is RGB(246,45,43). setColors replaces only this array and leaves
     * colorNames as it is.
     */
    public static int[] colors = new int[]{
            Color.rgb(0xF6, 0x2D, 0x2B),
            Color.rgb(0xEA, 0xE0, 0x37),
            Color.rgb(0x2B, 0xF3, 0xF6),
            Color.rgb(0x44, 0xEA, 0x37),
            Color.rgb(0x77, 0x37, 0xEA)
    };
    public static String[] colorNames = new String[]{
            "RGB(246,45,43)",
            "RGB(234,224,55)",
            "RGB(43,243,246)",
            "RGB(68,234,55)",
            "RGB(119,55,234)"
    };

    public static BookNoteBean currentNote;
    public static ChapterInfo currentFile;

    /**
     * Returns the shared array itself, so a caller that writes into it changes the palette for
     * everyone.
     */
    public static int[] getColors() {
        return colors;
    }

    public static BookNoteBean getCurrentNote() {
        return currentNote;
    }

    public static ChapterInfo getCurrentFile() {
        return currentFile;
    }

    public static void bindActivity(Activity activity) {
        activityHash = activity.hashCode();
        currentNote = null;
        currentFile = null;
    }

    public static void unbindActivity(Activity activity) {
        // A different activity's teardown returns early and leaves the current selection in place.
        if (activityHash != activity.hashCode())
            return;

        currentNote = null;
        currentFile = null;
    }

    public static void setColors(int[] colors) {
        BookNoteHelper.colors = colors;
    }


    /**
     * Sets note and chapter together, so they always describe the same selection.
     */
    public static void setCurrent(BookNoteBean note, ChapterInfo file) {
        currentNote = note;
        currentFile = file;
    }

    public static List<BookNoteBean> loadNotesForFile(ChapterInfo anFile, TextReadInfo readInfo) {
        // Without a path the book id is taken from the read info.
        return queryNotes(
                StringUtils.isEmpty(anFile.path)
                        ? readInfo.bookId
                        : anFile.bookId,
                anFile.path,
                anFile.bookVersion,
                anFile.bookType,
                anFile.chapterId
        );
    }

    /**
     * Returns null both when no rows match and when the query throws, and never returns an empty
     * list. Only id, begin and end location, color and content are copied into each bean.
     */
    public static List<BookNoteBean> queryNotes(String bookId, String path, String bookVersion, int bookType, String chapterId) {
        HistoryMigrator bookShelfDb = BookShelfDb.getHistoryMigrator();
        try {
            List<BookNoteEntity> list = bookShelfDb.queryBookNotes(bookId, path, bookVersion, bookType, chapterId);

            if (list != null && list.size() > 0) {
                List<BookNoteBean> result = new ArrayList<>();
                int count = list.size();

                for (int i = 0; i < count; i++) {
                    BookNoteEntity source = list.get(i);
                    BookNoteBean item = new BookNoteBean();

                    item.setId(source.getId());
                    item.setNoteBeginLocation(source.getNoteBeginLocation());
                    item.setNoteEndLocation(source.getNoteEndLocation());
                    item.setColor(source.getColor());
                    item.setNoteContent(source.getNoteContent());

                    result.add(item);
                }

                return result;
            }
        } catch (Exception ex) {
            ex.getMessage();
        }

        return null;
    }

    /**
     * Deletes by note id on the calling thread, so it belongs off the main thread. Failures are
     * ignored.
     */
    @WorkerThread
    public static void deleteNote(BookNoteBean note) {
        HistoryMigrator bookShelfDb = BookShelfDb.getHistoryMigrator();

        try {
            bookShelfDb.deleteBookNote(note.getId());
        } catch (Exception ex) {
            ex.getMessage();
        }
    }
}
