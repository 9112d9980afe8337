package com.tormelin.welfare;

import com.tormelin.UrlConfig;
import com.tormelin.zone.CDWebViewActivity;

/**
 * The welfare tab of the home screen: the welfare task centre page of the server (sign-in and
 * reward tasks), shown inside the home screen.
 */
public class WelfareActivity extends CDWebViewActivity {

    /** Path of the welfare task page on the server, beside the user centre page. */
    public static final String WELFARE_PATH = "/welfare/tasks.html";

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        if (!getIntent().hasExtra(KEY_URL)) {
            getIntent().putExtra(KEY_URL, UrlConfig.baseUrl + WELFARE_PATH);
        }
        super.onCreate(savedInstanceState);
    }
}
