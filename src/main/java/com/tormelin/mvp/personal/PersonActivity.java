/*
 * Shows the user's profile as a web page; when the caller passes no URL, it picks one from the
 * session before the web page activity loads it.
 */
package com.tormelin.mvp.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormelin.Config;
import com.tormelin.zone.CDWebViewActivity;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;

/**
 * The user's own profile page: the info page the server gave for the session, or the user centre
 * when it gave none.
 */
public class PersonActivity extends CDWebViewActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonActivity.class);
        // A context that is not an Activity cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A URL given by the caller wins. Otherwise the session's info URL is used, or the user
        // centre when that URL is null or empty, and it is written into the intent before
        // super.onCreate runs.
        if (!getIntent().hasExtra(KEY_URL)) {
            UserSession session = SessionManager.getSession();
            String url = session == null ? null : session.getInfoUrl();
            getIntent().putExtra(KEY_URL, TextUtils.isEmpty(url) ? Config.USER_CENTER_URL : url);
        }
        super.onCreate(savedInstanceState);
    }
}
