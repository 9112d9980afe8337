package com.tormelin.zone.sessionmanage;

/** Checks that a screen needing an account has one. */
public final class CheckSessionManager {
    private CheckSessionManager() {
    }

    /** True while a user is signed in. */
    public static boolean checkSession() {
        return SessionManager.isLoggedIn();
    }
}
