package records;

/**
 * Where a book was last read, as the reader reopens it: the file or chapter and the position in
 * it. Rows come from the reading history (see dao.ChapterDao); the history keeps one position,
 * so the mark excursion and the offset are the same and the section offset is 0.
 */
public class ChapterRecord {
    public String bookID;
    /** Path of the file last read, relative to the app's root directory. */
    public String filePath;
    public String chapterName;
    public int chapterIndex;
    /** Url the chapter was opened with; null when the history does not know it. */
    public String chapterURL;
    public long markExcursion;
    public int sectOffset;
    public int offset;
    /** Site of the book and its flags; null and 0 for books of this app's own store. */
    public String siteID;
    public int siteFlag;
    private String chapterId;

    /** Id of the chapter, or null when only its index is known. */
    public String getChapterId() {
        return chapterId;
    }
}
