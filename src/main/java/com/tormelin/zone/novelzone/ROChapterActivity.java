/*
 * Shows the full chapter list of one online book. onCreate reads the book id and name from the
 * intent, and loadChapters fetches every page through NovelZoneLoader on a background executor,
 * storing each page in the shared NovelChapterCache. showChapters then fills the list on the UI
 * thread. The chapters field and the adapter are filled in the same order, so a tapped row
 * position picks the matching chapter in openChapter.
 */
package com.tormelin.zone.novelzone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.net.utils.NetExecutor;
import com.tormelin.zone.ndaction.ReadOnlineNdAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter list of a book read online. The chapters are loaded page by page from the server;
 * tapping one opens it through the "readonline" action, which closes this screen once the reader
 * is started.
 */
public class ROChapterActivity extends BaseActivity {

    public static final String EXTRA_BOOK_ID = "bookid";
    public static final String EXTRA_BOOK_NAME = "name";
    /** Chapter to scroll to, from 0; the list starts at the top without it. */
    public static final String EXTRA_CHAPTER_INDEX = "chapterindex";

    private static final int PAGE_SIZE = 100;

    private String bookId;
    private String bookName;
    private ListView listView;
    private TextView titleView;
    private TextView emptyView;
    private ArrayAdapter<String> adapter;
    private final List<ROBookChapter> chapters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ro_chapter);
        bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        bookName = getIntent().getStringExtra(EXTRA_BOOK_NAME);
        if (TextUtils.isEmpty(bookId)) {
            // the reader's contents item names them as the detail pages do
            bookId = getIntent().getStringExtra("bookID");
            // Both values are replaced here, so a name given under EXTRA_BOOK_NAME is dropped when
            // the id comes only under the fallback key.
            bookName = getIntent().getStringExtra("book_name");
        }
        titleView = findViewById(R.id.chapter_title);
        emptyView = findViewById(R.id.chapter_empty);
        listView = findViewById(R.id.chapter_list);
        titleView.setText(bookName == null ? "" : bookName);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openChapter(position);
            }
        });
        // This check comes after the views are set up; with no id under either key the screen
        // closes without sending any request.
        if (TextUtils.isEmpty(bookId)) {
            finish();
            return;
        }
        // Without either extra the index is -1, which showChapters ignores.
        loadChapters(getIntent().getIntExtra(EXTRA_CHAPTER_INDEX, getIntent().getIntExtra("chapterIndex", -1)));
    }

    /** Loads every page on the network executor and shows them; scrolls to the given chapter. */
    private void loadChapters(final int selectIndex) {
        showWaiting(true, 1, true);
        NetExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<ROBookChapter> loaded = new ArrayList<>();
                NovelZoneLoader loader = new NovelZoneLoader();
                NovelChapterCache cache = NovelChapterCacheHolder.getCache();
                // Pages start at 1 and the loop stops at the first null, empty or short page. For
                // 250 chapters that means pages 1, 2 and 3 (100, 100, 50); for exactly 200, an
                // empty third page ends it. A failed page also ends the loop, and the chapters of
                // earlier pages are kept.
                for (int page = 1; ; page++) {
                    NovelZoneLoader.Result result = new NovelZoneLoader.Result();
                    loader.loadChapters(bookId, bookName, null, page, PAGE_SIZE, null, null, result);
                    if (result.chapters == null || result.chapters.length == 0) {
                        break;
                    }
                    cache.putChapters(bookId, page, result);
                    for (ROBookChapter chapter : result.chapters) {
                        loaded.add(chapter);
                    }
                    if (result.chapters.length < PAGE_SIZE) {
                        break;
                    }
                }
                // This is read after the loop, so it is the name from the last page that loaded,
                // or null if none loaded.
                final String serverName = loader.getBookName();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The load may finish after the user has left, so views of a closing
                        // screen are not touched.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        hideWaiting();
                        // The server's name also replaces bookName, which openChapter puts into
                        // the read-online url.
                        if (!TextUtils.isEmpty(serverName)) {
                            bookName = serverName;
                            titleView.setText(serverName);
                        }
                        showChapters(loaded, selectIndex);
                    }
                });
            }
        });
    }

    private void showChapters(List<ROBookChapter> loaded, int selectIndex) {
        chapters.clear();
        chapters.addAll(loaded);
        adapter.clear();
        for (ROBookChapter chapter : loaded) {
            adapter.add(chapter.getChapterName());
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(loaded.isEmpty() ? View.VISIBLE : View.GONE);
        // An index past the end, as when a load stopped early, leaves the list at the top.
        if (selectIndex >= 0 && selectIndex < loaded.size()) {
            listView.setSelection(selectIndex);
        }
    }

    private void openChapter(int position) {
        if (position < 0 || position >= chapters.size()) {
            return;
        }
        // The reader gets the chapter's index in the whole book, not the row position.
        // NovelZoneLoader takes that index from the server or derives it as (page - 1) * 100 +
        // row.
        executeNdAction(ReadOnlineNdAction.buildReadOnlineUrl(bookId, bookName,
                chapters.get(position).getRealChapterIndex()));
    }
}
