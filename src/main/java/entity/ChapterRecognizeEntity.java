package entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One recognized chapter of a local book file, stored in T_ChapterRecognize.
 */
@Entity(tableName = "T_ChapterRecognize")
public class ChapterRecognizeEntity {
    /**
     * Row id. An id of 0 lets the database assign the next one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public long id;

    @ColumnInfo(name = "AbsoluteFileName")
    public String absoluteFileName;

    @ColumnInfo(name = "ChapterName")
    public String chapterName;

    @ColumnInfo(name = "bookid")
    public String bookId;

    @ColumnInfo(name = "bookname")
    public String bookName;

    @ColumnInfo(name = "chapterindex")
    public int chapterIndex;

    public ChapterRecognizeEntity(final long id) {
        this.id = id;
    }
}
