package com.tormelin.zone.sessionmanage;

import android.text.TextUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.tormelin.UrlConfig;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.storage.StorageManager;

import account.ReportRecord;
import account.ReportRecordBuilder;
import shelf.BookShelfManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the current user session. The session is kept in the default storage, so it survives a
 * restart; it is read once on first use.
 */
public final class SessionManager {
    private static final String KEY_SESSION = "user_session";

    private static UserSession session;
    private static boolean loaded;
    private static boolean loggedInChanged;

    private SessionManager() {
    }

    /** The current session, or null before the first login (auto-login included). */
    public static synchronized UserSession getSession() {
        if (!loaded) {
            loaded = true;
            String json = StorageManager.getDefault().getString(KEY_SESSION, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    session = UserSession.fromJson(new JSONObject(json));
                } catch (JSONException e) {
                    session = null;
                }
            }
        }
        return session;
    }

    /** The signed-in user's info: the current session, or null when nobody is signed in. */
    public static UserSession getUserInfo() {
        return getSession();
    }

    /** Replaces the session and stores it; null logs out. */
    public static synchronized void setSession(UserSession newSession) {
        long oldUser = session == null ? 0 : session.getUserId();
        loggedInChanged |= oldUser != (newSession == null ? 0 : newSession.getUserId());
        session = newSession;
        loaded = true;
        String json = "";
        if (newSession != null) {
            try {
                json = newSession.toJson().toString();
            } catch (JSONException e) {
                json = "";
            }
        }
        StorageManager.getDefault().putString(KEY_SESSION, json);
    }

    /** Stores the user of a successful user info response (action 1001) as the session. */
    public static synchronized UserSession update(ProtocolData.GetUserInfoResponse response) {
        UserSession s = UserInfoConverter.toSession(response, getSession());
        setSession(s);
        return s;
    }

    /** True once when the signed-in user changed (login, logout, another account) since last asked. */
    public static synchronized boolean isLoggedInChanged() {
        boolean changed = loggedInChanged;
        loggedInChanged = false;
        return changed;
    }

    /** The start of the server's account pages (sign-in, register); a page under it is part of a login. */
    public static String getSessionPrefix() {
        return UrlConfig.baseUrl + "/session/";
    }

    /** True while a session with a server user id exists. */
    public static boolean isLoggedIn() {
        UserSession s = getSession();
        return s != null && s.getUserId() > 0;
    }

    /** The saved login marked current (T_UserSessionInfo of the public database), or null. */
    public static ReportRecord getCurrent() {
        ReportRecord record = new ReportRecordBuilder(0).build();
        return record != null && record.current == 1 ? record : null;
    }

    /** Saves the login as the current one, replacing the account's older row; null only clears the mark. */
    public static void save(ReportRecord record) {
        SupportSQLiteDatabase db = BookShelfManager.getPublicDatabase();
        if (db == null) {
            return;
        }
        db.execSQL("UPDATE T_UserSessionInfo SET current = 0");
        if (record == null) {
            return;
        }
        db.execSQL("DELETE FROM T_UserSessionInfo WHERE userid = ?", new Object[]{record.userId});
        db.execSQL("INSERT INTO T_UserSessionInfo (userid, account, password, username, nickname, userlevel, "
                + "logintype, gender, iconurl, current) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 1)",
                new Object[]{record.userId, record.account, record.password, record.userName, record.nickName,
                        record.userLevel, record.loginType, record.gender, record.iconUrl});
        record.current = 1;
    }
}
