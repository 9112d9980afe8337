package bookdb;

/**
 * What the app keeps about one book for the reader: whether it was opened before, whether it
 * is on the shelf and whether its chapters are bought automatically.
 */
public class BookRecord {
    public String bookId;
    /** True once the book has been opened. */
    public boolean visited;
    public boolean onShelf;
    /** True when the next chapters are bought without asking. */
    public boolean autoPay;
}
