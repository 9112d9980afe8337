package account;

import android.database.Cursor;

/**
 * A saved login session, one row of T_UserSessionInfo. current is 1 for the account in use.
 * The account fields (userId, account, nickName) are those of {@link AccountInfo}.
 */
public class ReportRecord extends AccountInfo {
    public long id;
    public String password;
    public String userName;
    public int userLevel;
    public int loginType;
    public int gender;
    public String iconUrl;
    public int current;

    /** Reads the row the cursor is on; columns the row lacks keep their defaults. */
    public static ReportRecord fromCursor(Cursor cursor) {
        ReportRecord record = new ReportRecord();
        record.id = getLong(cursor, "_id");
        record.userId = getLong(cursor, "userid");
        record.account = getString(cursor, "account");
        record.password = getString(cursor, "password");
        record.userName = getString(cursor, "username");
        record.nickName = getString(cursor, "nickname");
        record.userLevel = (int) getLong(cursor, "userlevel");
        record.loginType = (int) getLong(cursor, "logintype");
        record.gender = (int) getLong(cursor, "gender");
        record.iconUrl = getString(cursor, "iconurl");
        record.current = (int) getLong(cursor, "current");
        return record;
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getPassword() {
        return password;
    }

    public int getGender() {
        return gender;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** Takes the name, gender and image of the session's user info when it is this account's. */
    public void onUserInfoUpdated() {
        com.tormelin.zone.sessionmanage.UserSession user = com.tormelin.zone.sessionmanage.SessionManager.getSession();
        if (user != null && user.getUserId() == userId) {
            nickName = user.getNickName();
            gender = user.getGender();
            iconUrl = user.getHeadImage();
        }
    }
}
