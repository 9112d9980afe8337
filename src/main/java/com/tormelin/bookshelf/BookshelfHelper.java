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
        NONE(ItemFlag.NONE), NEW(ItemFlag.NEW);

        public final int flag;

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

    /**
     * Puts the entry on the shelf as a row of its book id (a web game's id for a game), unless the
     * shelf holds that id already; the shelf screen shows it when it next loads its rows (refresh
     * asks for nothing more here).
     */
    public static void saveItem(BookshelfItem entry, boolean refresh) {
        if (entry.bookId == null || isBookInShelf(entry.bookId)) {
            return;
        }
        BookShelfItem item = PushToShelfNdAction.createShelfItem();
        item.bookId = entry.bookId;
        item.fileName = entry.bookName;
        item.absolutePath = entry.filePath;
        item.imgUrl = entry.coverUrl;
        item.introduction = entry.description;
        item.createTime = entry.addTime;
        item.readTime = entry.addTime;
        item.flag = entry.flag;
        BookShelfManager.getShelfDao().insert(item);
    }

    /**
     * A shelf entry: its file, and its type and category once a file is chosen for it; a web game
     * kept on the shelf also has its id, name, cover, nd action and the mark of its row.
     */
    public static class BookshelfItem implements Serializable {
        public String filePath;
        public int type;
        public int category;
        public int flag;
        public long addTime;
        public String bookId;
        public String siteTag;
        public String fileName;
        public String description;
        public String bookName;
        public String coverUrl;
        public String ndUrl;
        public int sourceType;
        public String displayName;
        public long readTime;
        public int readIndex;
        public int readOffset;
        public int readPercent;

        public BookshelfItem() {
        }

        public BookshelfItem(String filePath) {
            this.filePath = filePath;
        }
    }
}
