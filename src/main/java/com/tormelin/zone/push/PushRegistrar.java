package com.tormelin.zone.push;

import com.tormelin.ApplicationInit;
import com.tormelin.sdkpush.PushManager;

/**
 * Prepares this device to receive push messages.
 */
public final class PushRegistrar {
    private PushRegistrar() {
    }

    /** Creates the push notification channel, so messages can be shown. */
    public static void register() {
        PushManager.getInstance(ApplicationInit.appContext).ensureChannel();
    }
}
