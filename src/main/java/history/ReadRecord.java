package history;

import com.tormelin.bookread.text.ViewerActivity;
import com.tormelin.bookread.text.readfile.ChapterInfo;

import dao.HistoryDao;

/**
 * The reading position of the open book, taken when the reader closes and saved to the reading
 * history afterwards.
 */
public class ReadRecord {

    public String bookId;
    public String bookName;
    /** File of the chapter being read. */
    public String filePath;
    public String chapterName;
    public int chapterIndex;
    /** Offset of the reading position in the chapter. */
    public int offset;

    /** Takes the position and the chapter on screen; either may be null. */
    public ReadRecord(ViewerActivity.ReadingPosition position, ChapterInfo chapter) {
        if (position != null) {
            chapterIndex = position.chapterIndex;
            offset = position.actualOffset;
        }
        if (chapter != null) {
            bookId = chapter.bookId;
            bookName = chapter.bookName;
            filePath = chapter.filePath;
            chapterName = chapter.chapterName;
            chapterIndex = chapter.chapterIndex;
        }
    }

    /** Writes the record to the reading history of the book (database work, not on the main thread). */
    public void save(String bookId) {
        if (bookId == null || bookId.isEmpty()) {
            bookId = this.bookId;
        }
        if (bookId == null || bookId.isEmpty()) {
            return;
        }
        new HistoryDao().saveReading(bookId, bookName, filePath, chapterName, chapterIndex, offset);
    }
}
