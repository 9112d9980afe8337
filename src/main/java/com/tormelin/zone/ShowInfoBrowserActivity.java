package com.tormelin.zone;

import android.content.Intent;
import android.os.Bundle;

import com.tormelin.common.UrlUtils;
import com.tormelin.zone.ndaction.NdActionDispatcher;
import com.tormelin.zone.ndaction.NdActionHandler;

/**
 * In-app browser for the url in the "code_visit_url" extra. Web pages get the session appended
 * unless "need_to_append_sessionid" is false (the caller appended it already). An ndaction url is
 * run through its action handler instead, and the browser closes.
 */
public class ShowInfoBrowserActivity extends CDWebViewActivity {

    public static final String KEY_NEED_APPEND_SESSION = "need_to_append_sessionid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String url = intent.getStringExtra(KEY_URL);
        boolean isAction = NdActionHandler.isNdAction(url);
        if (isAction) {
            // The page view must not load the action url itself.
            intent.removeExtra(KEY_URL);
        } else if (url != null && intent.getBooleanExtra(KEY_NEED_APPEND_SESSION, true)) {
            intent.putExtra(KEY_URL, UrlUtils.format(url));
            // Appended once; a recreated activity keeps the url as it is.
            intent.putExtra(KEY_NEED_APPEND_SESSION, false);
        }
        super.onCreate(savedInstanceState);
        if (isAction) {
            NdActionDispatcher.from(this).execute(null, url, intent.getExtras(), null);
            finish();
        }
    }
}
