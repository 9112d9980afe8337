package legacy;

/**
 * Target table for search_history_info: the words searched, newest by time.
 */
public class SearchHistoryMigrator {
    public static void prepare() {
        LegacySqlHelper.createTable("T_Search_History", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`keyword` TEXT, `type` INTEGER NOT NULL DEFAULT 0, `time` INTEGER NOT NULL DEFAULT 0");
    }
}
