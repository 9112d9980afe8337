/*
 * Registers an account with a phone number and an SMS code on a pool thread, and on success stores
 * and activates the merged session before reporting back on the main thread. doInBackground builds
 * the request with NetWriter and sends it synchronously through HttpHelper. It maps resultState
 * 10000 to status 1, and anything else or an exception to status 2. onPostExecute hides the
 * waiting indicator and shows a toast for the outcome. When finishActivity is set, it finishes the
 * activity with a result and also finishes a SwitchAccountActivity found as the user_login
 * activity.
 */
package com.tormelin.zone.sessionmanage.action;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;

import com.tormelin.ActivityType;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.R;
import com.tormelin.common.ActivityStack;
import com.tormelin.common.ToastUtil;
import com.tormelin.extend.HttpHelper;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.zone.sessionmanage.signin.SwitchAccountActivity;

import account.LoginHolder;
import account.ReportRecord;
import account.SessionClient;
import com.tormelin.zone.sessionmanage.SessionManager;
import account.SessionMerger;

import app.advert.ShelfItemUtils;

public class PhoneRegisterTask extends AsyncTask<String, String, ActionResult> {

    public BaseActivity activity;
    public ReportRecord session;
    public Intent resultIntent;
    public boolean showDialog;
    public boolean finishActivity;

    public PhoneRegisterTask(BaseActivity activity, boolean showDialog, ReportRecord session, Intent resultIntent, boolean finishActivity) {
        this.activity = activity;
        this.session = session;
        this.resultIntent = resultIntent;
        this.showDialog = showDialog;
        this.finishActivity = finishActivity;
    }

    /**
     * Expects execute to be called with the phone number first and the SMS code second. Fewer
     * arguments throw inside the try and end as status 2.
     */
    @Override
    public ActionResult doInBackground(String... args) {
        NetWriter netWriter;
        SessionClient client = new SessionClient();
        ActionResult result = new ActionResult(0);
        // Pool threads start without a Looper. prepare runs only when there is none, because
        // calling it twice on one thread throws.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        try {
            netWriter = new NetWriter();
            netWriter.append("Phone", args[0]);
            netWriter.append("SMSCode", args[1]);
            String url = netWriter.url(50035);
            HttpHelper.Builder builder = new HttpHelper().newBuilder();
            builder.responseClass = ProtocolData.RegPhoneAccountResponse.class;
            builder.parseResponse = true;
            builder.url = url;
            builder.requestCode = 7001;
            // The request runs synchronously, so the response is available on this thread before
            // the result is built.
            builder.syncRequest = true;
            ProtocolData.RegPhoneAccountResponse response = (ProtocolData.RegPhoneAccountResponse) builder.execute();

            // The message is chosen before the outcome is known, so on success a non-empty errMsg
            // is still shown instead of the success string.
            if (response != null && !TextUtils.isEmpty(response.errMsg)) {
                result.message = response.errMsg;
            } else {
                result.message = client.getErrorMessage();
            }
            if (response != null && response.resultState == 10000) {
                // The merged record replaces the task's session field, and it is saved and made
                // the active session before status 1 is set.
                session = SessionMerger.mergePhoneAccount(session, response);
                SessionManager.save(session);
                LoginHolder.setSession(session);
                result.status = 1;
                ShelfItemUtils.onUserLogin(session.getUserId());
            } else {
                result.status = 2;
                // Only resultState 10003 clears the active session; other failures leave it
                // unchanged.
                if (response != null && response.resultState == 10003) {
                    LoginHolder.setSession(null);
                }
            }
        } catch (Exception e) {
            e.getMessage();
            result.status = 2;
        }

        return result;
    }

    @Override
    public void onPostExecute(ActionResult result) {
        super.onPostExecute(result);
        // result is never null here, since every path in doInBackground returns the object created
        // at its start.
        if (result.status == 1) {
            if (!TextUtils.isEmpty(result.message)) {
                ToastUtil.showMessage(result.message);
            } else {
                ToastUtil.showToast(R.string.session_message_loginSuccess);
            }
            if (showDialog) {
                showDialog = false;
                activity.hideWaiting();
            }
            UserInfoManager.reload();

            if (finishActivity) {
                // The custom result code and resultIntent go to whatever started this activity.
                activity.setResult(21842, resultIntent);
                activity.finish();
                BaseActivity login = ActivityStack.getInstance().findActivity(new ActivityStack.Filter() {
                    @Override
                    public boolean accept(BaseActivity act) {
                        return act != null && act.getActivityType() == ActivityType.user_login;
                    }
                });

                // The user_login activity is finished only when it is a SwitchAccountActivity, and
                // it then also gets RESULT_CANCELED with resultIntent.
                if (login != null && login instanceof SwitchAccountActivity) {
                    login.setResult(Activity.RESULT_CANCELED, resultIntent);
                    login.finish();
                }

            }
        } else {
            // On failure the indicator is hidden before the toast, and the active session is not
            // changed here.
            if (showDialog) {
                showDialog = false;
                activity.hideWaiting();
            }
            if (!TextUtils.isEmpty(result.message)) {
                ToastUtil.showMessage(result.message);
            } else {
                ToastUtil.showToast(R.string.session_message_loginFail);
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (showDialog) {
            activity.showWaiting(0);
        }
    }
}
