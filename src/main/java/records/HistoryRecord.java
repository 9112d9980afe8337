package records;

/**
 * One row of the reading history (T_History): the book, the file or chapter last read and the
 * position in it. The table keeps one position, the offset in the file, which is both the mark
 * excursion and the offset the reader restores; it stores no section offset.
 */
public class HistoryRecord {
    public long id;
    public String bookId;
    public String bookName;
    /** Path of the file last read, relative to the app's root directory. */
    public String filePath;
    public String chapterName;
    public int chapterIndex;
    public long markExcursion;
    public int sectOffset;
    public int offset;
    public int percent;
    public int resType;
    public String coverUrl;
    /** When the book was last read; 0 once the entry was removed from the history list. */
    public long readTime;

    /** Whether the entry was removed from the history list (its read time cleared). */
    public boolean isDeleted() {
        return readTime <= 0;
    }
}
