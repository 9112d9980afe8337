package shelfdb;

import com.tormelin.bookshelf.BookShelfItem;

import java.util.List;

import legacy.HistoryMigrator;
import shelf.BookShelfManager;

/**
 * Entry point to the shelf rows of the current user.
 */
public class BookShelfDb {
    private static final BookShelfDb INSTANCE = new BookShelfDb();
    private static final HistoryMigrator HISTORY = new HistoryMigrator();

    public static BookShelfDb getInstance() {
        return INSTANCE;
    }

    /** The book notes of the current user. */
    public static HistoryMigrator getHistoryMigrator() {
        return HISTORY;
    }

    public long insert(BookShelfItem item) {
        return BookShelfManager.getShelfDao().insert(item);
    }

    public List<BookShelfItem> findByBookId(String bookId) {
        return BookShelfManager.getShelfDao().findByBookId(bookId);
    }

    /** The shelf row of the local file at the path, or null. */
    public BookShelfItem findByKey(String path) {
        return BookShelfManager.getShelfDao().findByPath(path);
    }
}
