package com.tormelin.share;

import java.util.Map;

/**
 * Result of a third-party sign-in: the platform id (903 Twitter), the request (1 sign-in) and, on
 * success, the account's data (name, uid, access_token, access_token_secret, iconurl).
 */
public interface PlatformCallback {
    void onComplete(int platform, int action, Map<String, String> data);

    void onError(int platform, int action, Throwable error);

    void onCancel(int platform, int action);
}
