/*
 * Runs an account registration on a pool thread in one of two modes and reports back on the main
 * thread. In activity mode it registers a user name and password for a weakly referenced
 * UserRegisterActivity. In listener mode it registers with a type, phone and code and reports to a
 * SessionListener. A successful registration with finishOnSuccess builds a ReportRecord in the
 * background, and onPostExecute hands it to the activity's startSession or the listener's
 * onSessionCreated. Without finishOnSuccess the activity is finished with the name and password as
 * its result.
 */
package com.tormelin.zone.sessionmanage.action;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.R;
import com.tormelin.common.ToastUtil;
import com.tormelin.zone.sessionmanage.UserRegisterActivity;

import account.ReportRecord;
import account.SessionClient;
import account.SessionListener;

import java.lang.ref.WeakReference;

public class RegisterTask extends AsyncTask<String, String, ActionResult> {

    /**
     * Only the first constructor sets this, and it is held weakly so the task does not keep a
     * closed activity alive; it stays null in listener mode.
     */
    public WeakReference<UserRegisterActivity> activityRef;
    public boolean showWaiting;
    public boolean finishOnSuccess;
    public boolean activityMode;
    public String userName, password;
    public ReportRecord session;
    public SessionListener listener;
    public int type;
    public String phone;
    public String code;

    /**
     * Activity-mode constructor. The fields for the other mode stay null or 0, so activityMode has
     * to match the constructor used.
     */
    public RegisterTask(UserRegisterActivity activity, boolean showWaiting, String userName, String password, boolean finishOnSuccess, boolean activityMode) {
        activityRef = new WeakReference<>(activity);
        this.showWaiting = showWaiting;
        this.userName = userName;
        this.password = password;
        this.finishOnSuccess = finishOnSuccess;
        this.activityMode = activityMode;
    }

    /**
     * Listener-mode constructor; activityRef stays null, so the activity branches find nothing to
     * act on.
     */
    public RegisterTask(SessionListener listener, boolean showWaiting, String phone, String code, int type, boolean finishOnSuccess, boolean activityMode) {
        this.listener = listener;
        this.showWaiting = showWaiting;
        this.type = type;
        this.phone = phone;
        this.code = code;
        this.finishOnSuccess = finishOnSuccess;
        this.activityMode = activityMode;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (showWaiting) {
            if (activityMode) {
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().showWaiting(0);
                }
            } else {
                // The waiting indicator is shown only when the listener is itself a BaseActivity.
                if (listener != null && listener instanceof BaseActivity) {
                    ((BaseActivity) listener).showWaiting(0);
                }
            }
        }
    }

    @Override
    public ActionResult doInBackground(String... params) {
        SessionClient client = new SessionClient();
        ActionResult result = new ActionResult(0);
        result.status = 3;

        if (activityMode) {
            try {
                // A client return code of 0 means success; any other code, or an exception, gives
                // status 2 with the client's error message where one is set.
                int code = client.register(userName, password);
                if (code == 0) {
                    result.status = 1;
                } else {
                    result.status = 2;
                    result.message = client.getErrorMessage();
                }
            } catch (Exception e) {
                e.getMessage();
                result.status = 2;
            }
        } else {
            try {
                int code = client.registerWithCode(type, phone, this.code);
                if (code == 0) {
                    result.status = 1;
                } else {
                    result.status = 2;
                    result.message = client.getErrorMessage();
                }
            } catch (Exception e) {
                e.getMessage();
                result.status = 2;
            }
        }

        // The record is built only after success and only when onPostExecute will pass it on. In
        // listener mode it is created with an empty name and password.
        if (result.status == 1 && finishOnSuccess) {
            if (activityMode) {
                session = client.createRecord(userName, password);
            } else {
                session = client.createRecord("", "");
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(ActionResult result) {
        super.onPostExecute(result);
        // The indicator is hidden for every outcome, before any toast.
        showWaiting = false;
        if (activityMode) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().hideWaiting();
            }
        } else {
            if (listener != null && listener instanceof BaseActivity) {
                ((BaseActivity) listener).hideWaiting();
            }
        }
        if (result.status == 3) {
            if (activityMode) {
                ToastUtil.showToast(R.string.session_message_registerSFail);
            } else {
                if (listener != null && listener instanceof BaseActivity) {
                    ToastUtil.showToast(R.string.session_message_registerSFail);
                }
            }

        } else if (result.status == 1) {
            // finishOnSuccess decides between logging in right away and returning the credentials
            // to the caller.
            if (finishOnSuccess) {
                if (activityMode) {
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().startSession(session);
                    }
                } else {
                    if (listener != null) {
                        listener.onSessionCreated(session);
                    }
                }
            } else {
                // Only the activity reaches this path; in listener mode activityRef is null and
                // nothing happens. The extras use the same "GetResult" key that
                // UserRegisterActivity reads its prefilled name from.
                if (activityRef != null && activityRef.get() != null && !activityRef.get().isDestroyed()) {
                    // 返回Activity的结果
                    Intent intent = new Intent();
                    intent.putExtra("GetResult", userName);
                    intent.putExtra("GetPassword", password);
                    activityRef.get().setResult(Activity.RESULT_OK, intent);
                    activityRef.get().finish();
                }
            }
        } else {
            // In listener mode a failure is shown only when the listener is a BaseActivity;
            // otherwise it passes silently.
            if (result.message != null) {
                if (activityMode) {
                    ToastUtil.showMessage(result.message);
                } else {
                    if (listener != null && listener instanceof BaseActivity) {
                        ToastUtil.showMessage(result.message);
                    }
                }

            } else {
                if (activityMode) {
                    ToastUtil.showToast(R.string.session_message_registerSFail);
                } else {
                    if (listener != null && listener instanceof BaseActivity) {
                        ToastUtil.showToast(R.string.session_message_registerSFail);
                    }
                }
            }
        }
    }

}
