/*
 * Creates the books and downloads tables, when they do not exist yet, in the database of the open
 * LegacySqlHelper; each call fails while no helper is open.
 */
package legacy;

/**
 * Target tables for E-ZINE: the books and their downloads.
 */
public class EzineMigrator {
    public static void prepareBooks() {
        LegacySqlHelper.createTable("T_BOOK", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`bookid` TEXT, `bookname` TEXT, `author` TEXT, `AbsoluteFileName` TEXT, "
                + "`coverurl` TEXT, `restype` INTEGER NOT NULL DEFAULT 0, `time` INTEGER NOT NULL DEFAULT 0");
    }

    /**
     * Numeric columns default to 0, so rows that lack them can still be inserted.
     */
    public static void prepareDownloads() {
        LegacySqlHelper.createTable("T_Download", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`bookid` TEXT, `name` TEXT, `url` TEXT, `path` TEXT, `type` INTEGER NOT NULL DEFAULT 0, "
                + "`state` INTEGER NOT NULL DEFAULT 0, `size` INTEGER NOT NULL DEFAULT 0, "
                + "`progress` INTEGER NOT NULL DEFAULT 0, `time` INTEGER NOT NULL DEFAULT 0");
    }
}
