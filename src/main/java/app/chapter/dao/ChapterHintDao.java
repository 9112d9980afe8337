/*
 * Declares Room access to the chapter hint table. It offers bulk inserts that return the new row
 * ids, reads all rows or one book's rows, and sets isHint for one file within one book, returning
 * how many rows changed.
 */
package app.chapter.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import entity.ChapterHintEntity;

@Dao
public interface ChapterHintDao {
    @Insert
    long[] insertAll(final ChapterHintEntity... cas);

    @Query("SELECT * FROM T_ChapterRoIsHint")
    List<ChapterHintEntity> getAll();

    @Insert
    long[] insertList(final List<ChapterHintEntity> list);

    @Query("SELECT * FROM T_ChapterRoIsHint where bookid=:bookId ")
    List<ChapterHintEntity> findByBookId(final String bookId);

    @Query(" update T_ChapterRoIsHint set isHint=:isHint  where AbsoluteFileName=:absoluteFilename and bookid=:bookId")
    int updateHint(final int isHint, final String absoluteFilename, final String bookId);
}
