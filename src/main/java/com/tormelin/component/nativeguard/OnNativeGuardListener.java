/*
 * Callback given a context and an int signal; implementations may throw InterruptedException.
 */
package com.tormelin.component.nativeguard;

import android.content.Context;

public interface OnNativeGuardListener {
    void onReceiveNativeCrash(Context context, int signal) throws InterruptedException;
}
