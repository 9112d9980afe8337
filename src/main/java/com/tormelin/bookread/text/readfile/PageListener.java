package com.tormelin.bookread.text.readfile;

import android.view.View;

import com.tormelin.netprotocol.data.AdmobAdDto20018;

/**
 * The reader as seen by views placed in its pages: ad and watch-ad parts and pay tips.
 */
public interface PageListener {
    void onAdAction(View targetView, AdmobAdDto20018 ad);

    void checkOverExposure();
}
