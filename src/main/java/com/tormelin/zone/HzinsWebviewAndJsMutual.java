package com.tormelin.zone;

import android.app.Activity;

/** The page bridge named hzins that a browser screen adds for the insurance partner's pages (see {@link WebGameJsInterface}). */
public class HzinsWebviewAndJsMutual extends WebGameJsInterface {

    public HzinsWebviewAndJsMutual(Activity activity) {
        super(activity);
    }
}
