package legacy;

/**
 * Target table for userSessionInfoDB: the saved sessions, one row per account, the one in use
 * marked with current = 1.
 */
public class UserSessionMigrator {
    public static final String TABLE = "T_UserSessionInfo";

    public static void prepare() {
        LegacySqlHelper.createTable(TABLE, "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`userid` INTEGER NOT NULL DEFAULT 0, `account` TEXT, `password` TEXT, "
                + "`username` TEXT, `nickname` TEXT, `userlevel` INTEGER NOT NULL DEFAULT 0, "
                + "`logintype` INTEGER NOT NULL DEFAULT 0, `gender` INTEGER NOT NULL DEFAULT 0, "
                + "`iconurl` TEXT, `current` INTEGER NOT NULL DEFAULT 0");
    }
}
