/*
 * Shows either the bookmarks or the notes as a list of text rows, switched by two tab buttons and
 * starting on bookmarks. Each load reads the reader's tables in a background task and hands the
 * built rows back to the main thread. There, ids and rows are replaced together, so a row position
 * still indexes its database id. A deletion also runs in a background task and then reloads the
 * tab the row came from.
 */
package com.tormelin.favorite;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormelin.BaseActivity;
import com.tormelin.R;

import java.util.ArrayList;
import java.util.List;

import shelf.BookShelfManager;
import shelfdb.BookShelfDb;
import util.ThreadUtils;

/**
 * The user's favourites (side menu item 1): the bookmarks and the notes kept in the reader, newest
 * first, each with its book or chapter and its text. A long press deletes one after asking.
 */
public class FavoritesActivity extends BaseActivity {

    private final List<Integer> ids = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * The tab last asked for; a finished load is applied only if it still matches.
     */
    private boolean notes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        ListView list = findViewById(R.id.favorite_list);
        list.setEmptyView(findViewById(R.id.favorite_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            confirmDelete(position);
            // Returning true marks the long press as handled.
            return true;
        });
        findViewById(R.id.favorite_bookmarks).setOnClickListener(v -> show(false));
        findViewById(R.id.favorite_notes).setOnClickListener(v -> show(true));
        show(false);
    }

    /** Lists the bookmarks, or the notes, read from the reader's database off the main thread. */
    private void show(boolean showNotes) {
        // Set before the query starts, so a slower load for the other tab is dropped in the
        // callback below.
        notes = showNotes;
        findViewById(R.id.favorite_bookmarks).setSelected(!showNotes);
        findViewById(R.id.favorite_notes).setSelected(showNotes);
        BookShelfManager.execute(() -> {
            List<Integer> newIds = new ArrayList<>();
            List<String> newRows = new ArrayList<>();
            try (Cursor c = BookShelfManager.getPrivateDatabase().query(showNotes
                    ? "SELECT _id, ChapterName, content, note FROM T_BookNote ORDER BY time DESC"
                    : "SELECT _id, bookname, ChapterName, content FROM T_BookMark ORDER BY time DESC")) {
                while (c.moveToNext()) {
                    newIds.add(c.getInt(0));
                    // a bookmark: book, chapter and page text; a note: chapter, marked text and note
                    String title = showNotes ? c.getString(1) : c.getString(1) + " · " + c.getString(2);
                    String note = showNotes ? c.getString(3) : null;
                    // For example, a note row reads chapter, marked text and note; with an empty
                    // note the last part is left off. A bookmark row never has a note part, since
                    // note is null there.
                    newRows.add(title + "\n" + c.getString(showNotes ? 2 : 3) + (TextUtils.isEmpty(note) ? "" : "\n" + note));
                }
            } catch (RuntimeException e) {
                // no bookmark or note was ever kept: the table is not there yet
            }
            ThreadUtils.runOnUiThread(this, () -> {
                // If the user switched tabs while this query ran, its rows belong to the other tab
                // and are discarded.
                if (notes == showNotes) {
                    ids.clear();
                    ids.addAll(newIds);
                    rows.clear();
                    rows.addAll(newRows);
                    adapter.notifyDataSetChanged();
                }
            });
        });
    }

    private void confirmDelete(int position) {
        final int id = ids.get(position);
        // The id and the tab are captured when the dialog opens, so the delete hits the table the
        // row was read from even if the tab changes before the button is pressed.
        final boolean note = notes;
        new AlertDialog.Builder(this)
                .setMessage(rows.get(position))
                .setPositiveButton(R.string.delete, (dialog, which) -> BookShelfManager.execute(() -> {
                    if (note) {
                        BookShelfDb.getHistoryMigrator().deleteBookNote(id);
                    } else {
                        BookShelfManager.getPrivateDatabase().delete("T_BookMark", "_id = ?", new Object[]{id});
                    }
                    ThreadUtils.runOnUiThread(this, () -> show(note));
                }))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
