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
}
