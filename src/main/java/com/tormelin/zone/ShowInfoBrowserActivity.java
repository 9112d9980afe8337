package com.tormelin.zone;

import android.content.Intent;
import android.os.Bundle;

import com.tormelin.zone.ndaction.NdActionDispatcher;
import com.tormelin.zone.ndaction.NdActionHandler;

/**
 * In-app browser for the url in the "code_visit_url" extra, shown by the full browser screen
 * (ShowInfoXBBrowserActivity); callers append the session to a page url themselves. An ndaction
 * url is run through its action handler instead, and the browser closes.
 */
public class ShowInfoBrowserActivity extends ShowInfoXBBrowserActivity {

    public static final String KEY_URL = "code_visit_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String url = intent.getStringExtra(KEY_URL);
        boolean isAction = NdActionHandler.isNdAction(url);
        if (isAction) {
            // The page view must not load the action url itself.
            intent.removeExtra(KEY_URL);
        }
        super.onCreate(savedInstanceState);
        if (isAction) {
            NdActionDispatcher.from(this).execute(null, url, intent.getExtras(), null);
            finish();
        }
    }
}
