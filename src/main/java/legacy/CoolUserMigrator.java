package legacy;

/**
 * Target table for the t_Users table of myCoolUserDB, which held the bookmarks.
 */
public class CoolUserMigrator {
    public static void prepare() {
        LegacySqlHelper.createTable("T_BookMark", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`bookid` TEXT, `bookname` TEXT, `AbsoluteFileName` TEXT, `ChapterName` TEXT, "
                + "`chapterindex` INTEGER NOT NULL DEFAULT 0, `offset` INTEGER NOT NULL DEFAULT 0, "
                + "`percent` INTEGER NOT NULL DEFAULT 0, `content` TEXT, `time` INTEGER NOT NULL DEFAULT 0");
    }
}
