package legacy;

/**
 * Target tables for myHistroyDB: reading history, chapter records, book notes and smiley history.
 */
public class HistoryMigrator {
    public static void prepare() {
        LegacySqlHelper.createTable("T_History", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`bookid` TEXT, `bookname` TEXT, `AbsoluteFileName` TEXT, `ChapterName` TEXT, "
                + "`chapterindex` INTEGER NOT NULL DEFAULT 0, `offset` INTEGER NOT NULL DEFAULT 0, "
                + "`percent` INTEGER NOT NULL DEFAULT 0, `restype` INTEGER NOT NULL DEFAULT 0, "
                + "`coverurl` TEXT, `readtime` INTEGER NOT NULL DEFAULT 0");
        LegacySqlHelper.createTable("T_ChapterRecord", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`bookid` TEXT, `ChapterName` TEXT, `chapterindex` INTEGER NOT NULL DEFAULT 0, "
                + "`readtime` INTEGER NOT NULL DEFAULT 0");
        LegacySqlHelper.createTable("T_BookNote", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`bookid` TEXT, `AbsoluteFileName` TEXT, `ChapterName` TEXT, "
                + "`chapterindex` INTEGER NOT NULL DEFAULT 0, `notebegin` INTEGER NOT NULL DEFAULT 0, "
                + "`noteend` INTEGER NOT NULL DEFAULT 0, `content` TEXT, `note` TEXT, "
                + "`time` INTEGER NOT NULL DEFAULT 0");
        LegacySqlHelper.createTable("T_SmileyHistory", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`smiley` TEXT, `usecount` INTEGER NOT NULL DEFAULT 0, `time` INTEGER NOT NULL DEFAULT 0");
    }
}
