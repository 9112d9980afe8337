/*
 * Keeps one shared SessionAction, created on first use through the holder class. Its
 * restoreSession logs in again with the stored record.
 */
package com.tormelin.zone.sessionmanage.action;

import android.text.TextUtils;

import account.LoginHolder;
import account.ReportRecord;
import account.SessionClient;
import com.tormelin.zone.sessionmanage.SessionManager;

public class SessionAction {

    public static final class Holder {
        public static final SessionAction INSTANCE = new SessionAction();
    }

    public static SessionAction getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 恢复session
     */
    public boolean restoreSession() {
        // Returns true only when a stored record exists and the server answers with code 0. With
        // no record the status stays 3 and the result is false.
        ReportRecord prev = SessionManager.getCurrent();
        ActionResult result = new ActionResult(0);
        result.status = 3;
        if (prev != null) {
            SessionClient client = new SessionClient();
            SessionResponse response;
            try {
                // Makes the same choice as LoginTask: a non-empty account logs in with its
                // password, and otherwise the login is as guest.
                if (!TextUtils.isEmpty(prev.account)) {
                    response = client.login(prev.getPassword(), prev.account, prev.getLoginType());
                } else {
                    response = client.guestLogin();
                }
                if (response != null && response.code == 0) {
                    // Unlike LoginTask, this saves and activates the stored record as it was,
                    // without merging response data.
                    SessionManager.save(prev);
                    LoginHolder.setSession(prev);
                    result.status = 1;
                } else {
                    client.getErrorMessage();
                    result.status = 2;
                }
            } catch (Exception e) {
                e.getMessage();
                result.status = 2;
            }
        }
        return result.status == 1;
    }
}
