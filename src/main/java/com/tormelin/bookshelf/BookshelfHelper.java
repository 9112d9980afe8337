package com.tormelin.bookshelf;

import com.tormelin.db.entity.ItemFlag;
import com.tormelin.zone.ndaction.PushToShelfNdAction;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import shelf.BookShelfManager;

/**
 * Reads and adds shelf rows: whether an online book is on the shelf, and a downloaded book file
 * put on it; and the shelf items that screens hand to each other.
 */
public final class BookshelfHelper {

    /** The mark a book added to the shelf carries. */
    public enum BookshelfType {
        NEW(ItemFlag.NEW);

        final int flag;

        BookshelfType(int flag) {
            this.flag = flag;
        }
    }

    private BookshelfHelper() {
    }

    /** Whether the shelf holds the book; reads the database. */
    public static boolean isBookInShelf(String bookId) {
        List<BookShelfItem> items = BookShelfManager.getShelfDao().findByBookId(bookId);
        return items != null && !items.isEmpty();
    }

    /**
     * Puts the book file on the shelf with the type's mark, unless the shelf already holds the file;
     * the shelf screen shows it when it next loads its rows (refresh asks for nothing more here).
     */
    public static void addBook(File file, boolean refresh, BookshelfType type) {
        if (file == null || BookShelfManager.getShelfDao().findByPath(file.getAbsolutePath()) != null) {
            return;
        }
        BookShelfItem item = PushToShelfNdAction.createShelfItem();
        item.absolutePath = file.getAbsolutePath();
        item.fileName = file.getName();
        item.flag = type.flag;
        BookShelfManager.getShelfDao().insert(item);
    }

    /** A shelf entry: its file, and its type and category once a file is chosen for it. */
    public static class BookshelfItem implements Serializable {
        public String filePath;
        public int type;
        public int category;

        public BookshelfItem() {
        }

        public BookshelfItem(String filePath) {
            this.filePath = filePath;
        }
    }
}
