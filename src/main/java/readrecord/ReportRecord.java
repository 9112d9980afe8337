package readrecord;

/**
 * The last reading position the server knows for the account: the book and chapter read most
 * recently on any device.
 */
public class ReportRecord {
    private int bookId;
    private int chapterIndex;

    public int getBookId() {
        return bookId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }
}
