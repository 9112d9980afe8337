// Stand-in for the Firebase SDK (Crashlytics; not served complete here). It only records the user id it is given.
package com.google.firebase.crashlytics;

/** The crash reporter: keeps the user id that reports would carry. */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private volatile String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public String getUserId() {
        return userId;
    }
}
