package com.tormelin.bookshelf.usergrade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.tormelin.extend.HttpHelper;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;

import java.lang.ref.WeakReference;

/**
 * Sends profile fields with the profile edit request (30011): only the fields that are set (not
 * null, gender not -1). On success the session takes the answer, and with finishOnSuccess the
 * activity finishes with RESULT_OK and the result intent.
 */
public class GenderSubmitTask extends AsyncTask<Object, Void, ProtocolData.GetUserInfoResponse> {
    /** Action id of the profile edit request. */
    public static final int ACTION_PROFILE_EDIT = 30011;

    private final WeakReference<Activity> activityRef;
    private final Intent resultIntent;
    private final String nickname;
    private final int gender;
    private final String province;
    private final String city;
    private final String birthday;
    private final String country;
    private final boolean finishOnSuccess;

    /**
     * @param avatar not sent by this task; kept for the profile edit call form
     */
    public GenderSubmitTask(Activity activity, Intent resultIntent, Bitmap avatar, String nickname, int gender,
                            String province, String city, String birthday, String country, boolean finishOnSuccess) {
        this.activityRef = new WeakReference<>(activity);
        this.resultIntent = resultIntent;
        this.nickname = nickname;
        this.gender = gender;
        this.province = province;
        this.city = city;
        this.birthday = birthday;
        this.country = country;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    protected ProtocolData.GetUserInfoResponse doInBackground(Object... params) {
        NetWriter writer = new NetWriter();
        if (nickname != null) {
            writer.append("nkname", nickname);
        }
        if (gender != -1) {
            writer.append("sexy", gender);
        }
        if (province != null) {
            writer.append("Province", province);
        }
        if (city != null) {
            writer.append("City", city);
        }
        if (birthday != null) {
            writer.append("Birthday", birthday);
        }
        if (country != null) {
            writer.append("Country", country);
        }
        return HttpHelper.shared.newBuilder()
                .responseClass(ProtocolData.GetUserInfoResponse.class)
                .requestCode(ACTION_PROFILE_EDIT)
                .writer(writer)
                .load();
    }

    @Override
    protected void onPostExecute(ProtocolData.GetUserInfoResponse response) {
        if (response == null || response.resultState != 10000) {
            return;
        }
        UserSession session = SessionManager.update(response);
        if (gender != -1) {
            session.setGender(gender);
            SessionManager.setSession(session);
        }
        Activity activity = activityRef.get();
        if (finishOnSuccess && activity != null && !activity.isFinishing()) {
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
    }
}
