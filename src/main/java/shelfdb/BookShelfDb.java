package shelfdb;

import com.tormelin.bookshelf.BookShelfItem;

import java.util.List;

import shelf.BookShelfManager;

/**
 * Entry point to the shelf rows of the current user.
 */
public class BookShelfDb {
    private static final BookShelfDb INSTANCE = new BookShelfDb();

    public static BookShelfDb getInstance() {
        return INSTANCE;
    }

    public long insert(BookShelfItem item) {
        return BookShelfManager.getShelfDao().insert(item);
    }

    public List<BookShelfItem> findByBookId(String bookId) {
        return BookShelfManager.getShelfDao().findByBookId(bookId);
    }

    public List<BookShelfItem> findByKey(String path) {
        return BookShelfManager.getShelfDao().findByKey(path);
    }
}
