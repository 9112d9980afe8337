package com.tormelin;

import android.app.Activity;

/**
 * A screen that background tasks (login, registration) report to: they show and hide its
 * waiting indicator and finish it through {@link #getActivity()}.
 */
public interface ActivityHost {

    Activity getActivity();

    /** Whether a fling gesture may close this screen. */
    boolean isNeedExecuteFlingExit();

    void showWaiting(int type);

    void hideWaiting();
}
