package entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Whether the chapter hint of a local book file is shown, stored in T_ChapterRoIsHint.
 */
@Entity(tableName = "T_ChapterRoIsHint")
public class ChapterHintEntity {
    /**
     * Row id. An id of 0 lets the database assign the next one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public long id;

    @ColumnInfo(name = "AbsoluteFileName")
    public String absoluteFileName;

    @ColumnInfo(name = "bookid")
    public String bookId;

    @ColumnInfo(name = "isHint")
    public int isHint;
}
