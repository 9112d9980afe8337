package com.tormelin.zone.personal;

import android.os.Bundle;

import com.tormelin.UrlConfig;
import com.tormelin.zone.CDWebViewActivity;

/**
 * The user's comments: the server's comment page of the signed-in user.
 */
public class MyCommentActivity extends CDWebViewActivity {

    /** Path of the comment page on the server, beside the user centre page. */
    public static final String COMMENT_PATH = "/user/comments.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra(KEY_URL)) {
            getIntent().putExtra(KEY_URL, UrlConfig.baseUrl + COMMENT_PATH);
        }
        super.onCreate(savedInstanceState);
    }
}
