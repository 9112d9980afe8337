package com.tormelin.zone;

import android.app.Activity;

/** The page bridge named download that a browser screen adds for game download pages (see {@link WebGameJsInterface}). */
public class DownloadGameJsInterface extends WebGameJsInterface {

    public DownloadGameJsInterface(Activity activity) {
        super(activity);
    }
}
