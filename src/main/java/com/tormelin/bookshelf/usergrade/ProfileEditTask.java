/*
 * Sends a user's edited profile to the server from a background thread and reports the outcome on
 * the UI thread. onPreExecute shows a waiting indicator. doInBackground then calls collectParams,
 * which compresses the avatar to JPEG and copies the text fields into the result intent's extras
 * and the params map. collectParams then calls runRequest, which calls sendUserInfo and posts its
 * result to the main-looper handler. sendUserInfo builds the request query from the instance
 * fields and reads only the "img" bytes from params. The handler hides the indicator, and
 * handleResponse either finishes the activity or shows a toast.
 */
package com.tormelin.bookshelf.usergrade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tormelin.HttpRequestFactory;
import com.tormelin.R;
import com.tormelin.common.ToastUtil;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.data.DataHelper;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

import util.ActivityUtil;
import loading.WaitingHelper;
import prefs.AppPrefs;
import utils.FileCopier;
import utils.UrlCodec;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ProfileEditTask extends AsyncTask<Object, Void, Object> {
    /**
     * Null means no image is sent and sendUserInfo takes the plain POST path instead of the upload
     * path.
     */
    public Bitmap avatar;
    /**
     * Held weakly, so every use must tolerate the activity being gone; the two-argument
     * constructor leaves this as an empty reference.
     */
    public WeakReference<Activity> activityRef = new WeakReference<Activity>(null);

    /**
     * The profile fields below mean "unchanged" while null; such fields are left out of the
     * request.
     */
    public String nickname = null;

    /**
     * -1 keeps the "sexy" field out of the request URL.
     */
    public int gender = -1;

    public String province;

    public String city;

    public String birthday;

    public String country;

    /**
     * Receives the edited fields as extras and the avatar bytes; it must be non-null before
     * collectParams runs, because putExtras is called on it unconditionally.
     */
    public Intent resultIntent;

    /**
     * Rebuilt on every collectParams call; sendUserInfo reads only its "img" entry.
     */
    public HashMap<Object, Object> params;

    /**
     * When true, a successful edit closes the activity with RESULT_OK and resultIntent instead of
     * showing a toast.
     */
    public boolean finishOnSuccess = false;

    /**
     * Leaves the profile fields at their defaults (null, gender -1), so only the avatar is sent
     * and there is no activity for the waiting UI.
     */
    public ProfileEditTask(Intent intent, Bitmap avatar) {
        this.resultIntent = intent;
        this.avatar = avatar;
    }

    public ProfileEditTask(
            Activity activity, Intent intent, Bitmap avatar,
            String nickname,
            int gender,
            String province,
            String city,
            String birthday,
            String country,
            boolean finishOnSucess
    ) {
        this.resultIntent = intent;
        this.avatar = avatar;
        this.nickname = nickname;
        this.gender = gender;
        this.province = province;
        this.city = city;
        this.birthday = birthday;
        this.activityRef = new WeakReference<Activity>(activity);
        this.finishOnSuccess = finishOnSucess;
        this.country = country;
    }

    /**
     * Falls back to the unencoded input if encoding throws.
     */
    public final String urlEncode(String string) {
        try {
            return UrlCodec.encode(string, "utf-8");
        } catch (Exception e) {
            e.getMessage();
        }
        return string;
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread although runRequest posts
     * from the background thread.
     */
    public Handler handler = new android.os.Handler(Looper
            .getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            // If the activity is gone, nothing else is done, including hiding the waiting
            // indicator.
            if (ActivityUtil.isInvalid(activity)) {
                return;
            }


            WaitingHelper.hideWaiting(activity);

            Object data = msg.obj;
            if (data instanceof ProtocolData.BaseResponse) {
                handleResponse((ProtocolData.BaseResponse) data);
            } else if (!AppPrefs.getPreferences().getBoolean("is_gender_first_tag", false)) {
                ToastUtil.showToast(R.string.usergrade_edit_fail);
            }
        }
    };

    /**
     * 10000 is the success state: the activity either finishes with RESULT_OK or shows a success
     * toast. Any other state shows the server's errMsg and finishes the activity.
     */
    public final void handleResponse(ProtocolData.BaseResponse data) {
        Activity activity = activityRef.get();
        if (ActivityUtil.isInvalid(activity)) {
            return;
        }
        String txt = null;
        if (data.resultState == 10000) {
            if (finishOnSuccess) {
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
            } else {
                if (!AppPrefs.getPreferences().getBoolean("is_gender_first_tag", false)) {
                    ToastUtil.showToast(R.string.usergrade_edit_success);
                }
            }
        } else {
            txt = data.errMsg;
            ToastUtil.showMessage(txt);
            activity.finish();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The reference may be empty here when the two-argument constructor was used.
        WaitingHelper.showWaiting(activityRef.get());
    }

    @Override
    public Object doInBackground(Object... params1) {
        // Always returns null; the network request and the handler post both happen inside
        // collectParams.
        return collectParams(nickname, avatar, gender, province, city, birthday, country);
    }

    /**
     * Sends the edited profile fields; returns the response only when the server accepted it.
     */
    public ProtocolData.BaseResponse sendUserInfo(final HashMap<Object, Object> params) {
        ProtocolData.BaseResponse response = null;

        NetWriter nw = new NetWriter();
        if (this.nickname != null) {
            nw.append("nkname", this.nickname);
        }
        if (this.gender != -1) {
            nw.append("sexy", this.gender);
        }
        if (this.province != null) {
            nw.append("Province", this.province);
        }
        if (this.city != null) {
            nw.append("City", this.city);
        }
        if (this.birthday != null) {
            nw.append("Birthday", this.birthday);
        }
        if (this.country != null) {
            nw.append("Country", this.country);
        }

        // Protocol 30011 is used both to build the URL and as the builder's protocolId.
        String url = nw.url(30011);

        // No request is made when params is null or the URL is empty; null is then returned, which
        // the handler treats as failure.
        if (params != null && !TextUtils.isEmpty(url)) {
            byte[] data = (byte[]) params.get("img");
            if (data != null) {
                // The avatar is sent as an encoded upload entity in the request body
                DataHelper.UploadEntity entity  = new DataHelper.UploadEntity("img", data);
                byte[] encode =null;
                // If encoding throws, the exception is swallowed and bodyBytes receives null.
                try {
                    encode = DataHelper.encode(entity);
                } catch (Exception e) {
                    e.getMessage();
                }
                HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.Companion);
                builder.resultType = ProtocolData.BaseResponse.class;
                builder.parseResponse = true;
                builder.protocolId = 30011;
                builder.url = url;
                builder.bodyBytes = encode;
                response = (ProtocolData.BaseResponse) builder.executeUpload();
            } else {
                HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.Companion);
                builder.resultType = ProtocolData.BaseResponse.class;
                builder.protocolId = 30011;
                builder.url = url;
                builder.post = true;
                builder.cacheable = false;
                builder.parseResponse = true;
                response = (ProtocolData.BaseResponse) builder.execute();
            }
            // Only state 10000 is returned; any other state becomes null, so the handler shows the
            // generic failure toast rather than the server's errMsg.
            if (response != null && response.resultState == 10000) {
                return response;
            }
        }
        return null;
    }

    /**
     * Runs on the background thread. The extras Bundle keeps raw strings, while params keeps
     * URL-encoded copies under the same keys.
     */
    public final Object collectParams(
            String name,
            Bitmap avatar,
            int gender,
            String province,
            String city,
            String birthday,
            String country
    ) {
        params = new HashMap<Object, Object>();
        Bundle extras = new Bundle();
        if (name != null) {
            extras.putString("name", name);
            params.put("name", urlEncode(name));
        }
        if (null != avatar) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 JPEG; the same byte array goes into the result intent and into params
            // for upload.
            avatar.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] pic_byte = bos.toByteArray();
            FileCopier.closeQuietly(bos);
            this.resultIntent.putExtra("img", pic_byte);
            params.put("img", pic_byte);
        }
        // Only the value 9 is left out of params.
        if (gender != 9) {
            params.put("gender", gender);
        }
        if (province != null) {
            extras.putString("province", province);
            params.put("province", urlEncode(province));
        }
        if (city != null) {
            extras.putString("city", city);
            params.put("city", urlEncode(city));
        }
        if (null != birthday) {
            extras.putString("birthday", birthday);
            params.put("birthday", urlEncode(birthday));
        }
        if (country != null) {
            extras.putString("country", country);
            params.put("country", urlEncode(country));
        }
        this.resultIntent.putExtras(extras);

        // The request runs synchronously here, so collectParams returns only after the response
        // has been posted to the handler.
        runRequest();

        return null;
    }

    /**
     * Posts even a null response with what 0, so every run reaches handleMessage.
     */
    public final void runRequest() {
        ProtocolData.BaseResponse response = sendUserInfo(params);
        handler.sendMessage(handler.obtainMessage(0, response));
    }

}
