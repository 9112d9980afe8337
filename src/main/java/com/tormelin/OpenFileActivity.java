package com.tormelin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormelin.zone.ndaction.NdActionHandler;

import action.ActionHelper;
import logging.ErrorLogger;

/**
 * Screen without a view that opens what it was started for, then closes: a game shortcut (made by
 * XBrowserActivity, "code_visit_url") goes back to the game browser with the same extras; an
 * ndaction in "changdu_uri" or "uri" is dispatched; any other uri is opened with ACTION_VIEW.
 */
public class OpenFileActivity extends Activity {

    public static final String KEY_CHANGDU_URI = "changdu_uri";
    public static final String KEY_URI = "uri";
    public static final String KEY_CODE_VISIT_URL = "code_visit_url";

    private static final String GAME_BROWSER = "com.tormelin.zone.xwebview.XBrowserActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            open(getIntent());
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        finish();
    }

    private void open(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null && !TextUtils.isEmpty(extras.getString(KEY_CODE_VISIT_URL))) {
            Intent game = new Intent();
            game.setClassName(getPackageName(), GAME_BROWSER);
            game.putExtras(extras);
            startActivity(game);
            return;
        }
        String uri = intent.getStringExtra(KEY_CHANGDU_URI);
        if (TextUtils.isEmpty(uri)) {
            uri = intent.getStringExtra(KEY_URI);
        }
        if (TextUtils.isEmpty(uri) && intent.getData() != null) {
            uri = intent.getData().toString();
        }
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (NdActionHandler.isNdAction(uri)) {
            ActionHelper.instance.handle(this, uri);
            return;
        }
        try {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(view);
        } catch (ActivityNotFoundException e) {
            ErrorLogger.log(e);
        }
    }
}
