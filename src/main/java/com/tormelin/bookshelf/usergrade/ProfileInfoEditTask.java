/*
 * Sends a user's edited profile from a background thread, first loading the avatar from avatarUrl
 * when no bitmap was given. doInBackground waits up to 5 seconds for that bitmap and then calls
 * collectParams. collectParams compresses the avatar and fills the result intent's extras and the
 * params map, then calls runRequest. runRequest calls sendUserInfo, which builds the query from
 * the instance fields and sends a multipart or plain POST request. On success it hands the
 * response to UserInfoManager.deliver, and it returns the response whatever its state. The handler
 * hides a BaseActivity's waiting indicator and passes responses to handleResponse. setEmail must
 * be called before execute for the email to be included.
 */
package com.tormelin.bookshelf.usergrade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tormelin.HttpRequestFactory;
import com.tormelin.R;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.common.data.IDrawablePullover;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.BaseNdData;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

import prefs.AppPrefs;
import logging.ErrorLogger;
import storage.DigestUtil;
import utils.FileCopier;
import strings.StringUtils;
import utils.UrlCodec;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class ProfileInfoEditTask extends AsyncTask<Object, Void, Object> {

    public static final String EDIT_NAME_CACHE_PATH = DigestUtil.resolvePath("/temp/editname.xml");

    /**
     * May be filled by doInBackground from avatarUrl; it is recycled after a successful edit that
     * does not finish the activity.
     */
    public Bitmap avatar;

    /**
     * Read only when avatar is null.
     */
    public String avatarUrl;

    /**
     * Held strongly and may be null; in that case the waiting UI is skipped.
     */
    public Activity activity;

    public String nickname = null;

    /**
     * -1 keeps "sexy" out of the request URL.
     */
    public int gender = -1;

    public String province;

    public String city;

    public String birthday;

    public String country;

    /**
     * Null leaves "Introduction" out of the request; an empty string is still sent (see
     * sendUserInfo).
     */
    public String introduction;

    public Intent resultIntent;

    public HashMap<Object, Object> params;

    public boolean finishOnSuccess = false;

    public static final int TIMEOUT_MS = 2 * 60 * 1000;

    public final String ERROR_CODE_PATH = "resultState/code";

    public final String ERROR_MESSAGE_PATH = "resultState/errorList/error";

    /**
     * No constructor sets this; only setEmail does.
     */
    public String email;
    public IDrawablePullover drawablePullover = DrawablePulloverFactory.createDrawablePullover();

    /**
     * Leaves activity null and the profile fields at their defaults, so only the avatar is sent.
     */
    public ProfileInfoEditTask(Intent intent, Bitmap avatar) {
        resultIntent = intent;
        this.avatar = avatar;
    }

    /**
     * Delegates with a null introduction, so no "Introduction" field is sent.
     */
    public ProfileInfoEditTask(Activity activity, Intent intent, Bitmap avatar,
                               String nickname, int gender, String province,
                               String city, String birthday, String country,
                               boolean finishOnSucess) {
        this(activity, intent, avatar, nickname, gender, province,
                city, birthday, country, null, finishOnSucess);
    }
    
    public ProfileInfoEditTask(Activity activity, Intent intent, Bitmap avatar,
                               String nickname, int gender, String province,
                               String city, String birthday, String country,
                               String introduction, boolean finishOnSucess) {
        resultIntent = intent;
        this.avatar = avatar;
        this.nickname = nickname;
        this.gender = gender;
        this.province = province;
        this.city = city;
        this.birthday = birthday;
        this.activity = activity;
        this.finishOnSuccess = finishOnSucess;
        this.country = country;
        this.introduction = introduction;
    }
    
    /**
     * The bitmap stays null until doInBackground loads it from avatarUrl.
     */
    public ProfileInfoEditTask(Activity activity, Intent intent, String avatarUrl,
            				   String nickname, int gender, String province,
            				   String city, String birthday, String country,
            				   boolean finishOnSucess) {
    	this(activity, intent, avatarUrl, nickname, gender, province, city, birthday, country, null, finishOnSucess);
    }
    
    public ProfileInfoEditTask(Activity activity, Intent intent, String avatarUrl,
		   				       String nickname, int gender, String province,
		   				       String city, String birthday, String country,
		   				       String introduction, boolean finishOnSucess) {
        resultIntent = intent;
        this.avatarUrl = avatarUrl;
        this.nickname = nickname;
        this.gender = gender;
        this.province = province;
        this.city = city;
        this.birthday = birthday;
        this.activity = activity;
        this.finishOnSuccess = finishOnSucess;
        this.country = country;
        this.introduction = introduction;
    }
    
    /**
     * Static accessor used from the anonymous classes below.
     */
    public static Activity getActivity(ProfileInfoEditTask object) {
    	return object.activity;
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

    public static String getAvatarUrl(ProfileInfoEditTask object) {
    	return object.avatarUrl; 
    }
    
    @Override
    public Object doInBackground(Object... params) {

        // Load the avatar from its URL when no bitmap was given, waiting at most 5 seconds
        if (null == avatar && !StringUtils.isEmpty(avatarUrl)) {
            
        	// Blocks this background thread for at most 5 seconds. On timeout or a load error, the
        	// Throwable is reported, avatar stays null, and the profile is sent without an image.
        	try {
        		avatar = NetExecutors.getExecutor().submit(new Callable<Bitmap>() {
            		
                	public Bitmap call() throws Exception {
                		return DrawablePulloverFactory.createDrawablePullover().pullDrawabeSync(null, getAvatarUrl(ProfileInfoEditTask.this));
                	};
                }).get(5, TimeUnit.SECONDS);
        	} catch (Throwable e) {
        		ErrorLogger.report(e);
        	}
        }

        // Always returns null; the request and the handler post happen inside collectParams.
        return collectParams(nickname, avatar, gender, province, city, birthday, country);
    }

    public static void dispatchResponse(ProfileInfoEditTask object, BaseNdData data) {
    	object.handleResponse(data);
    }
    
    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the task; that thread must have a looper.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (getActivity(ProfileInfoEditTask.this) != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).hideWaiting();
            }

            Object data = msg.obj;
            // A BaseNdData goes to handleResponse. Anything else, including a null response, shows
            // the failure toast only when there is an activity and the "is_gender_first_tag"
            // preference is unset.
            if (data instanceof BaseNdData) {
            	dispatchResponse(ProfileInfoEditTask.this, (BaseNdData)data);
            } else if (activity != null && !AppPrefs.getPreferences().getBoolean("is_gender_first_tag", false)) {
                ToastUtil.showToast(R.string.usergrade_edit_fail);
            }
        }
    };

    /**
     * 10000 is the success state. With finishOnSuccess, activity is dereferenced here and must be
     * non-null. A failure shows errMsg and leaves the activity open.
     */
    public final void handleResponse(BaseNdData data) {

        String txt = null;
        if (data.resultState == 10000) {
            if (finishOnSuccess) {

                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
            } else {
                // After a successful upload the bitmap is recycled, so callers must not draw the
                // bitmap they passed in after that.
                if (avatar != null && !avatar.isRecycled()) {
                    avatar.recycle();
                }
                // A GuideActivity gets no success toast.
                if ((activity instanceof GuideActivity)) {
                    return;
                }
                if (!AppPrefs.getPreferences().getBoolean("is_gender_first_tag", false)) {
                    ToastUtil.showToast(R.string.usergrade_edit_success);
                }
            }
        } else {
            txt = data.errMsg;
            ToastUtil.showMessage(txt);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showWaiting(false, 0);
        }
    }

    /**
     * Returns the response whatever its resultState. It returns null when params is null, the URL
     * is empty, or the request yields null.
     */
    public ProtocolData.GetUserInfoResponse sendUserInfo(final HashMap<Object, Object> params) {
        ProtocolData.GetUserInfoResponse response = null;

        NetWriter nw = new NetWriter();
        if (nickname != null) {
            nw.append("nkname", nickname);
        }
        if (gender != -1) {
            nw.append("sexy", gender);
        }
        if (province != null) {
            nw.append("Province", province);
        }
        if (city != null) {
            nw.append("City", city);
        }
        if (birthday != null) {
            nw.append("Birthday", birthday);
        }
        if (country != null) {
            nw.append("Country", country);
        }

        if (introduction != null) {
        	// An empty introduction is sent as a single space, so the field is still appended with
        	// a non-empty value.
        	nw.append("Introduction", introduction.equals("") ? " " : introduction);
        }
        if (email != null) {
            nw.append("Email", email);
        }

        String url = nw.url(30011);

        if (params != null && !TextUtils.isEmpty(url)) {
            byte[] data = (byte[]) params.get("img");
            if (data != null) {
                // The avatar is sent as a multipart body
                HashMap<Object, Object> entity = new HashMap<Object, Object>();
                entity.put("img", data);
                HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.Companion);
                builder.resultType = ProtocolData.GetUserInfoResponse.class;
                builder.parseResponse = true;
                builder.protocolId = 30011;
                builder.url = url;
                builder.bodyParams = entity;
                response = (ProtocolData.GetUserInfoResponse) builder.executeMultipart();
            } else {
                HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.Companion);
                builder.resultType = ProtocolData.GetUserInfoResponse.class;
                builder.protocolId = 30011;
                builder.url = url;
                builder.post = true;
                builder.cacheable = false;
                builder.parseResponse = true;
                response = (ProtocolData.GetUserInfoResponse) builder.execute();
            }
            // Only successful responses update UserInfoManager.
            if (response != null && response.resultState == 10000) {
                UserInfoManager.deliver(response);
            }
        }
        return response;
    }

    /**
     * Runs on the background thread. Extras hold raw strings, while params holds URL-encoded
     * copies; sendUserInfo reads only "img" from params.
     */
    public final Object collectParams(String name, Bitmap avatar, int gender,
                                 String province, String city, String birthday, String country) {
        params = new HashMap<Object, Object>();
        Bundle extras = new Bundle();
        if (name != null) {
            extras.putString("name", name);
            params.put("name", urlEncode(name));
        }

        // If compression throws, neither the intent nor params gets "img", so sendUserInfo falls
        // back to the plain POST.
        try {
            // A recycled bitmap cannot be compressed, so it is skipped like a missing one.
            if (null != avatar && !avatar.isRecycled()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                avatar.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] pic_byte = bos.toByteArray();
                FileCopier.closeQuietly(bos);
                resultIntent.putExtra("img", pic_byte);
                params.put("img", pic_byte);
            }
        } catch (Exception e) {
            e.printStackTrace();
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

        // Stored under "introduce" here, while the request URL uses "Introduction".
        if (introduction != null) {
            extras.putString("introduce", introduction);
            params.put("introduce", urlEncode(introduction));
        }

        // Email is only set through setEmail, which must be called before execute to be included.
        if (email != null) {
            extras.putString("eMail", email);
            params.put("eMail", urlEncode(email));
        }
        
        // resultIntent must be non-null here, since putExtras is called on it unconditionally.
        this.resultIntent.putExtras(extras);

        runRequest();

        return null;
    }

    /**
     * Posts even a null response with what 0, so the handler always runs.
     */
    public final void runRequest() {
        ProtocolData.GetUserInfoResponse response = sendUserInfo(params);
        handler.sendMessage(handler.obtainMessage(0, response));
    }

    /**
     * Must be called before execute, because collectParams and sendUserInfo read email on the
     * background thread.
     */
    public void setEmail(String email) {
        this.email = email;
    }

}
