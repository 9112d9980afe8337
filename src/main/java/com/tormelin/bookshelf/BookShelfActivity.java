package com.tormelin.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.R;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.frameutil.NdActionRouter;
import com.tormelin.zone.ndaction.NdActionHandler;

import com.tormelin.setting.ReadSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import shelf.BookShelfManager;

/**
 * The shelf tab of the home screen: the books in {@link ShelfCache} as a grid of covers. A tap
 * opens the book; the add tile, when shown, switches to the store tab.
 */
public class BookShelfActivity extends BaseActivity {

    public static final int COLUMNS = 3;

    /** Size of one cover in the shelf grid, in pixels. */
    public static class CoverSize {
        public final int width;
        public final int height;
        /** Height of an ad cell's ad container, that of a cover so that the ad lines up with the books. */
        public final int containerHeight;

        public CoverSize(int width, int height) {
            this.width = width;
            this.height = height;
            this.containerHeight = height;
        }

        /** Covers of a grid with the given number of columns over the screen width, 3:4. */
        public static CoverSize of(Context context, int columns) {
            int screen = context.getResources().getDisplayMetrics().widthPixels;
            int margin = context.getResources().getDimensionPixelSize(R.dimen.shelf_cover_margin);
            int width = (screen - margin * (columns + 1)) / columns;
            return new CoverSize(width, width * 4 / 3);
        }
    }

    private RecyclerView list;
    private View emptyView;
    private View addView;
    private BookShelfRecyclerViewAdapter adapter;
    private boolean showAdd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_shelf);
        list = findViewById(R.id.shelf_list);
        emptyView = findViewById(R.id.shelf_empty);
        addView = findViewById(R.id.shelf_add);
        list.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        adapter = new BookShelfRecyclerViewAdapter(this, CoverSize.of(this, COLUMNS));
        list.setAdapter(adapter);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NdActionRouter.getInstance().open(BookShelfActivity.this,
                        NdActionHandler.ActionUrlBuilder.formatActionUrl(NdActionHandler.SWITCH_TO_BOOKSTORE_TAB, ""));
            }
        });
        findViewById(R.id.shelf_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShelfSortWindow(BookShelfActivity.this, new ShelfSortWindow.SortListener() {
                    @Override
                    public void onSortChanged(int sortType, int folderSite) {
                        refresh();
                    }
                }).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /** Shows the cached shelf again, then the shelf rows of the user's database. */
    public void refresh() {
        show(ShelfCache.get());
        BookShelfManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (BookShelfManager.getPrivateDatabase() == null) {
                    return;
                }
                final List<ShelfCache.Entry> entries = new ArrayList<>();
                for (BookShelfItem item : sort(BookShelfManager.getShelfDao().queryBooks())) {
                    ShelfCache.Entry entry = new ShelfCache.Entry(item.bookId, item.fileName, item.imgUrl);
                    entry.filePath = item.absolutePath;
                    entries.add(entry);
                }
                ShelfCache.put(entries);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            show(entries);
                        }
                    }
                });
            }
        });
    }

    /** The books in the order the sort window set: 0 by name, 1 last added first, else last read first. */
    static List<BookShelfItem> sort(List<BookShelfItem> books) {
        final int sortType = ReadSettings.getInstance().getShelfSortType();
        Collections.sort(books, new Comparator<BookShelfItem>() {
            @Override
            public int compare(BookShelfItem a, BookShelfItem b) {
                if (sortType == 0) {
                    return String.valueOf(a.fileName).compareToIgnoreCase(String.valueOf(b.fileName));
                }
                return sortType == 1 ? Long.compare(b.createTime, a.createTime) : Long.compare(b.readTime, a.readTime);
            }
        });
        return books;
    }

    private void show(List<ShelfCache.Entry> entries) {
        adapter.setEntries(entries);
        emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        addView.setVisibility(showAdd ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the tile that leads to the store. */
    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
        if (addView != null) {
            addView.setVisibility(showAdd ? View.VISIBLE : View.GONE);
        }
    }

    /** Re-tapping the shelf tab scrolls back to the first book. */
    public void scrollToTop() {
        if (list != null) {
            list.scrollToPosition(0);
        }
    }

    /**
     * Opens the book through the last-read action, which takes "bookid=<id>"; a file on the shelf
     * without a book id opens in the reader.
     */
    void openBook(String bookId, String filePath) {
        if (TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(filePath)) {
            startActivity(new Intent(this, TextViewerActivity.class).putExtra("absolutePath", filePath));
            return;
        }
        String url = NdActionHandler.ActionUrlBuilder.formatActionUrl(NdActionHandler.LAST_READ,
                "bookid=" + bookId);
        NdActionRouter.getInstance().open(this, url);
    }
}
