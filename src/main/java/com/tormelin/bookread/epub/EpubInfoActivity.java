/*
 * Lists the titles of every chapter in the reading order, including chapters missing from a trial
 * copy, as a single-choice list with the current chapter checked. Tapping a row ends the screen
 * and returns that row's index. The book info comes from EpubBookLoader's kept loader, so
 * reopening for the same file does not parse it again.
 */
package com.tormelin.bookread.epub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormelin.frame.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Contents of an EPUB book: the chapters of its reading order, the current one selected. Picking
 * a chapter returns its index ("chapterIndex") with RESULT_OK. Extras: absolutePath (the file),
 * chapterIndex (the current chapter), bookID, chapterName, key_primeval_url.
 */
public class EpubInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String path = intent.getStringExtra("absolutePath");
        // A missing extra means chapter 0 is marked.
        int current = intent.getIntExtra("chapterIndex", 0);
        EpubBookInfo info = path == null ? null : EpubBookLoader.get(path).getBookInfo();
        // Finishing before any setResult leaves the caller with RESULT_CANCELED and no data.
        if (info == null) {
            finish();
            return;
        }
        List<String> titles = new ArrayList<>();
        for (EpubBookInfo.Chapter chapter : info.getChapters()) {
            titles.add(chapter.title);
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, titles));
        // An out-of-range index marks no row, and the list opens at the top.
        if (current >= 0 && current < titles.size()) {
            list.setItemChecked(current, true);
            list.setSelection(current);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                // The position is an index into getChapters(), matching the reading order as
                // resolved by the loader.
                result.putExtra("chapterIndex", position);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        setContentView(list);
        // Without a dc:title, the screen keeps its default title.
        if (info.getTitle() != null) {
            setTitle(info.getTitle());
        }
    }
}
