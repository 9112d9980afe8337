package com.tormelin.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.tormelin.changdulib.util.LogUtils;

import java.net.URISyntaxException;

/**
 * Links of a page that belong to another app (android-app://, intent://, market://): they open
 * that app, as a browsable intent with no named component, instead of loading in the page.
 */
public final class ExternalLinkHelper {

    private ExternalLinkHelper() {
    }

    /** True when url is such a link and an app took it. */
    public static boolean tryOpenExternalLink(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = null;
        try {
            if (url.startsWith("android-app://")) {
                intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
            } else if (url.startsWith("intent://") || url.startsWith("market://")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            }
        } catch (URISyntaxException e) {
            LogUtils.error(e);
        }
        if (intent == null || TextUtils.isEmpty(intent.getScheme())) {
            return false;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        try {
            return activity.startActivityIfNeeded(intent, -1);
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtils.error(e);
            return false;
        }
    }
}
