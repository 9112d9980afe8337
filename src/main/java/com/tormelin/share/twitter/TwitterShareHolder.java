package com.tormelin.share.twitter;

import com.tormelin.share.ShareCallback;

import java.lang.ref.SoftReference;

/** The callback of the tweet being composed, for TwitterCallBackReceiver. */
final class TwitterShareHolder {
    static SoftReference<ShareCallback> callbackRef;

    private TwitterShareHolder() {
    }
}
