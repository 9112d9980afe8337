package com.tormelin.database;

import com.tormelin.bookshelf.BookShelfItem;

import java.util.List;

import shelf.BookShelfManager;
import shelf.ShelfDao;

/**
 * The books kept in the current user's database (the shelf rows).
 */
public class BookDatabase {

    /** Stamps the shelf rows of the book as read now, so the book moves to the top of the shelf. */
    public void refreshBook(String bookId) {
        ShelfDao dao = BookShelfManager.getShelfDao();
        List<BookShelfItem> items = dao.queryByBookId(bookId);
        long now = System.currentTimeMillis();
        for (BookShelfItem item : items) {
            item.readTime = now;
            dao.update(item);
        }
    }
}
