package legacy;

/**
 * Target table for NdlDB: the downloaded ndl packages.
 */
public class NdlMigrator {
    public static void prepare() {
        LegacySqlHelper.createTable("T_NdlInfo", "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`bookid` TEXT, `bookname` TEXT, `AbsoluteFileName` TEXT, `url` TEXT, "
                + "`version` INTEGER NOT NULL DEFAULT 0, `time` INTEGER NOT NULL DEFAULT 0");
    }
}
