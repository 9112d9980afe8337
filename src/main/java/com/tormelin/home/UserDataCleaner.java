package com.tormelin.home;

import com.tormelin.ApplicationInit;
import com.tormelin.storage.StorageManager;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;

import java.io.File;

/**
 * Removes the data cached for one user: the user's cache folder and the remembered user id.
 */
public final class UserDataCleaner {

    private static final String KEY_LAST_USER = "cleaner_last_user_id";

    private UserDataCleaner() {
    }

    /**
     * Remembers the current user; when a different user was remembered, that user's data is
     * removed first.
     */
    public static void init() {
        UserSession session = SessionManager.getSession();
        if (session == null) {
            return;
        }
        long current = session.getUserId();
        String last = StorageManager.getDefault().getString(KEY_LAST_USER, "");
        if (!last.isEmpty() && !last.equals(String.valueOf(current))) {
            try {
                clear(Long.parseLong(last));
            } catch (NumberFormatException e) {
            }
        }
        StorageManager.getDefault().putString(KEY_LAST_USER, String.valueOf(current));
    }

    public static void clear(long userId) {
        delete(userDir(userId));
    }

    static File userDir(long userId) {
        return new File(ApplicationInit.appContext.getCacheDir(), "user" + File.separator + userId);
    }

    private static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
