package com.tormelin.zone;

import android.app.Activity;

import com.tormelin.common.ExternalLinkHelper;
import com.tormelin.common.view.SuperWebViewClient;

/** The web view client of the zone's browser pages: links to other apps open those apps. */
public class ZoneWebViewClient extends SuperWebViewClient {

    private final Activity activity;

    public ZoneWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        return ExternalLinkHelper.tryOpenExternalLink(activity, url) || super.shouldOverrideUrlLoading(view, url);
    }
}
