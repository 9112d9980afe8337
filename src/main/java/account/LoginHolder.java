package account;

/**
 * Holds the account of the current session; null until a login has answered or a saved session
 * has been loaded.
 */
public final class LoginHolder {

    /** The signed-in account with its saved session, or null when nobody is signed in. */
    public static volatile ReportRecord current;

    private LoginHolder() {
    }

    /** The last reading position the server reported for the account; null until one came. */
    public static volatile readrecord.ReportRecord lastRecord;

    /** True while an account is signed in. */
    public static boolean isLoggedIn() {
        return current != null;
    }

    /** Makes the saved session the current account; null signs nobody in. */
    public static void setLoginInfo(ReportRecord record) {
        current = record;
    }

    /** Same as {@link #setLoginInfo}: a login or registration made the record the signed-in account. */
    public static void setSession(ReportRecord record) {
        setLoginInfo(record);
    }

    /**
     * Signs out: the account, the user info of the session and the saved login's current mark are
     * dropped; then done runs, when given.
     */
    public static void logout(Runnable done) {
        current = null;
        com.tormelin.zone.sessionmanage.SessionManager.setSession(null);
        com.tormelin.zone.sessionmanage.SessionManager.save(null);
        com.tormelin.mainutil.UserInfoManager.clear();
        if (done != null) {
            done.run();
        }
    }
}
