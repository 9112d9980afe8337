/*
 * Logs in a stored account record on a pool thread, shows a waiting indicator around the call
 * through the ActivityHost, and handles the outcome on the main thread. login lets fetchResponse
 * choose between account login and guest login, then applySession stores and activates the session
 * when the server code is 0. The result is mapped to status 1 for success or 2 for failure.
 * handleResult shows a toast for the outcome, notifies the optional callback and, on success, can
 * finish the host activity together with any open activity of type user_login.
 */
package com.tormelin.zone.sessionmanage.action;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tormelin.ActivityHost;
import com.tormelin.ActivityType;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.R;
import com.tormelin.common.ActivityStack;
import com.tormelin.common.ToastUtil;
import com.tormelin.mainutil.UserInfoManager;

import account.LoginHolder;
import account.ReportRecord;
import account.SessionClient;
import com.tormelin.zone.sessionmanage.SessionManager;
import account.SessionMerger;

import androidx.annotation.Nullable;

import app.advert.ShelfItemUtils;

import org.jetbrains.annotations.NotNull;

import app.adtracking.ErrorReporter;

import logging.ErrorLogger;

public class LoginTask extends AsyncTask<String, String, ActionResult> {

    public ActivityHost host;
    public boolean showProgress;
    public ReportRecord session;
    public boolean hasDialog = false;
    public LoginCallback callback;
    public Intent resultIntent;
    public boolean finishActivity = true;


    /**
     * This constructor leaves finishActivity at true; the other one leaves hasDialog false.
     */
    public LoginTask(ActivityHost dialog, boolean showProgress, ReportRecord info, boolean hasDialog, Intent resultIntent) {
        this.host = dialog;
        this.showProgress = showProgress;
        this.session = info;
        this.hasDialog = hasDialog;
        this.resultIntent = resultIntent;
    }

    public LoginTask(ActivityHost host, boolean showProgress, @NotNull ReportRecord session, @Nullable Intent resultIntent, boolean finishActivity) {
        this.host = host;
        this.showProgress = showProgress;
        this.session = session;
        this.resultIntent = resultIntent;
        this.finishActivity = finishActivity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            host.showWaiting(0);
        }
    }

    @Override
    public ActionResult doInBackground(String... params) {
        // This stays null only if login throws, and handleResult then shows nothing and calls no
        // callback.
        ActionResult result = null;
        try {
            result = login(session);
        } catch (Exception e) {
            ErrorLogger.log(e);
            ErrorReporter.report(e);
        }
        return result;
    }

    @Override
    public void onPostExecute(ActionResult result) {
        super.onPostExecute(result);
        // The flag is cleared after hiding, so the indicator is hidden at most once for this task.
        if (showProgress) {
            showProgress = false;
            host.hideWaiting();
        }
        // callback is null unless a caller assigns the field before the task runs.
        handleResult(host.getActivity(), result, callback, finishActivity);
    }

    public final void handleResult(Activity activity, ActionResult result, LoginCallback callback, boolean finishActivity) {
        if (result == null)
            return;
        // Status 1 is success as set by login; any other status, including 2, takes the failure
        // branch.
        if (result.status == 1) {
            ToastUtil.showToast(R.string.session_message_loginSuccess);
            UserInfoManager.reload();
            if (callback != null)
                callback.onSessionSuccess(session);
            if (finishActivity) {
                // On success the host still finishes with RESULT_CANCELED and carries
                // resultIntent, which can be null.
                activity.setResult(Activity.RESULT_CANCELED, resultIntent);
                activity.finish();

                // Also finishes the activity that the stack filter finds with type user_login, if
                // there is one.
                BaseActivity login = ActivityStack.getInstance().findActivity(new ActivityStack.Filter() {
                    @Override
                    public boolean accept(BaseActivity act) {
                        return act != null && act.getActivityType() == ActivityType.user_login;
                    }
                });

                if (login != null) {
                    login.finish();
                }

            }
        } else {
            // The server or client message is preferred; the generic failure string appears only
            // when that message is empty.
            if (!TextUtils.isEmpty(result.message)) {
                ToastUtil.showMessage(result.message);
            } else {
                ToastUtil.showToast(R.string.session_message_loginFail);
            }
            if (callback != null)
                callback.onSessionFailed();
        }
    }

    @NonNull
    public static ActionResult login(ReportRecord session) {
        SessionResponse response;
        SessionClient client = new SessionClient();
        ActionResult result = new ActionResult(0);
        try {
            response = fetchResponse(session, client);
            // The session is stored before the status is set; for code 0 the two steps agree.
            applySession(session, response);
            if (response != null && response.code == 0) {
                result.status = 1;
            } else {
                result.status = 2;
                // The failure text comes from the response when it has one, and otherwise from the
                // client's last error.
                if (response != null && !TextUtils.isEmpty(response.message)) {
                    result.message = response.message;
                } else {
                    result.message = client.getErrorMessage();
                }
            }
        } catch (Exception e) {
            e.getMessage();
            result.status = 2;
        }
        return result;
    }

    public interface LoginCallback {
        void onSessionSuccess(ReportRecord record);

        void onSessionFailed();
    }

    /**
     * A non-empty account logs in with its password and login type; an empty or null account falls
     * back to guest login.
     */
    public static SessionResponse fetchResponse(ReportRecord session, SessionClient client) throws Exception {
        try {
            if (!TextUtils.isEmpty(session.account)) {
                return client.login(session.getPassword(), session.account, session.getLoginType());
            } else {
                return client.guestLogin();
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Only code 0 saves and activates the session, merging server data into it first when data is
     * present. Code 2 clears the active session, and any other code or a null response changes
     * nothing.
     */
    public static void applySession(ReportRecord session, SessionResponse response) {
        if (response != null && response.code == 0) {
            if (response.data != null)
                session = SessionMerger.mergeResponse(session, response);
            SessionManager.save(session);
            LoginHolder.setSession(session);
            UserInfoManager.reload();
            ShelfItemUtils.onUserLogin(session.getUserId());
        } else if (response != null && response.code == 2) {
            LoginHolder.setSession(null);
        }
    }

}
