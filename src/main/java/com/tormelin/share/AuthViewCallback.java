package com.tormelin.share;

/** Told which platform's sign-in button the user pressed. */
public interface AuthViewCallback {
    void onAuthViewClick(int platform);
}
