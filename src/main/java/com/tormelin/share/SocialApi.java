/*
 * Describes one third-party platform. init sets it up, a platform that signs users in adds
 * getPlatformInfo and a hook for activity results, and a platform that shares adds share; one
 * class may implement both.
 */
package com.tormelin.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** One third-party platform: its sign-in and its sharing, set up once with init. */
public interface SocialApi {
    void init(Context context);

    interface SocialAuthApi extends SocialApi {
        void getPlatformInfo(Activity activity, int platform, PlatformCallback callback);

        void onActivityResult(int platform, int requestCode, int resultCode, int errorCode, Intent data);
    }

    interface SocialShareApi extends SocialApi {
        void share(Activity activity, String imageUrl, String title, String content, String url, int platform,
                   ShareCallback shareCallback, Object shareInfo);
    }
}
