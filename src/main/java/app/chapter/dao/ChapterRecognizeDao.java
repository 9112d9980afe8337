package app.chapter.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import entity.ChapterRecognizeEntity;

@Dao
public interface ChapterRecognizeDao {
    /**
     * All entities go in one transaction, so a failing row rolls back the whole batch.
     */
    @Insert
    void insert(final ChapterRecognizeEntity... rea);

    /**
     * Returns the number of rows deleted.
     */
    @Query("delete  FROM T_ChapterRecognize where AbsoluteFileName=:absoluteFilename    ")
    int deleteByFileName(final String absoluteFilename);

    /**
     * Both columns must match. Returns the number of rows deleted.
     */
    @Query("delete  FROM T_ChapterRecognize where AbsoluteFileName=:absoluteFilename  And ChapterName=:chapterName  ")
    int deleteByFileAndChapter(final String absoluteFilename, final String chapterName);

    @Query("SELECT * FROM T_ChapterRecognize where AbsoluteFileName=:absoluteFileName  ")
    List<ChapterRecognizeEntity> findByFileName(final String absoluteFileName);

    @Query("SELECT * FROM T_ChapterRecognize where AbsoluteFileName=:absoluteFileName and ChapterName=:chapterName ")
    List<ChapterRecognizeEntity> findByFileAndChapter(final String absoluteFileName, final String chapterName);

    @Query("SELECT * FROM T_ChapterRecognize")
    List<ChapterRecognizeEntity> getAll();
}
