package shelfdao;

import com.tormelin.bookshelf.BookShelfItem;

import shelf.ShelfDao;

/**
 * The shelf rows of the current user, with the look-up of a local book by its key (the file
 * path of the book).
 */
public class BookShelfDao extends ShelfDao {

    /** The row of the local book with the key, or null. */
    public BookShelfItem findByLocalId(String bookKey) {
        return findByPath(bookKey);
    }
}
