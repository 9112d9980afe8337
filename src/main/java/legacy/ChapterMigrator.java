package legacy;

/**
 * Target tables for myChapterDB: online chapters, split state, and the recognized chapters and
 * hint flags of local files (the last two as the Room entities ChapterRecognizeEntity and
 * ChapterHintEntity declare them).
 */
public class ChapterMigrator {
    public static void prepare() {
        LegacySqlHelper.createTable("T_BookChapter", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`bookid` TEXT, `ChapterName` TEXT, `chapterid` TEXT, `chapterindex` INTEGER NOT NULL DEFAULT 0, "
                + "`url` TEXT, `ischarge` INTEGER NOT NULL DEFAULT 0, `time` INTEGER NOT NULL DEFAULT 0");
        LegacySqlHelper.createTable("T_ChapterSplitState", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`AbsoluteFileName` TEXT, `state` INTEGER NOT NULL DEFAULT 0");
        LegacySqlHelper.createTable("T_ChapterRecognize", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`AbsoluteFileName` TEXT, `ChapterName` TEXT, `bookid` TEXT, `bookname` TEXT, "
                + "`chapterindex` INTEGER NOT NULL");
        LegacySqlHelper.createTable("T_ChapterRoIsHint", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`AbsoluteFileName` TEXT, `bookid` TEXT, `isHint` INTEGER NOT NULL");
    }
}
