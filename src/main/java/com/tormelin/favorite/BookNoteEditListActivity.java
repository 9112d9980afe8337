/*
 * Shows the notes whose ids arrive in the launching intent as a plain list, one row of marked text
 * and note each, and deletes the tapped one after a confirmation dialog. Notes and their row texts
 * sit in two parallel lists, so a list position indexes both. A deletion removes the note from
 * both lists and from the database, marks the result OK, and closes the screen once no note is
 * left.
 */
package com.tormelin.favorite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormelin.BaseActivity;
import com.tormelin.R;

import java.util.ArrayList;
import java.util.List;

import entity.BookNoteEntity;
import shelfdb.BookShelfDb;

/**
 * Lists the notes found at one place of the text ("booknoteids", comma separated) so the reader
 * can pick one to delete. The screen answers RESULT_OK once a note was deleted, so the reader
 * redraws the chapter.
 */
public class BookNoteEditListActivity extends BaseActivity {

    /**
     * Kept index-aligned with texts: entry i is the note shown in row i, which is why every add
     * and remove touches both lists at the same index.
     */
    private final List<BookNoteEntity> notes = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String ids = getIntent().getStringExtra("booknoteids");
        if (ids != null) {
            // Each id is trimmed, so "12, 7" loads notes 12 and 7. A part that is not a number
            // adds no row, and neither does an id with no stored note.
            for (String id : ids.split(",")) {
                try {
                    BookNoteEntity note = BookShelfDb.getHistoryMigrator().queryBookNote(Integer.parseInt(id.trim()));
                    if (note != null) {
                        notes.add(note);
                        texts.add(describe(note));
                    }
                } catch (NumberFormatException e) {
                    // not a note id
                }
            }
        }
        ListView listView = new ListView(this);
        // The adapter wraps the texts list itself, so removing from texts and then notifying is
        // enough to redraw the rows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                confirmDelete(position);
            }
        });
        setContentView(listView);
    }

    private static String describe(BookNoteEntity note) {
        // Only the marked text is shown when no note was written; otherwise the note text follows
        // on a second line.
        if (TextUtils.isEmpty(note.noteContent)) {
            return note.content;
        }
        return note.content + "\n" + note.noteContent;
    }

    private void confirmDelete(final int position) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.note_delete_confirm)
                .setMessage(texts.get(position))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BookShelfDb.getHistoryMigrator().deleteBookNote(notes.get(position).id);
                        // Both lists drop the same index, so they stay aligned with the adapter
                        // rows for the next tap.
                        notes.remove(position);
                        texts.remove(position);
                        adapter.notifyDataSetChanged();
                        setResult(RESULT_OK);
                        if (notes.isEmpty()) {
                            finish();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
