package com.tormelin.share;

import android.content.Context;
import android.text.TextUtils;

import com.tormelin.MetaDataUtil;
import com.tormelin.share.twitter.TwitterSocialApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The platforms the app signs in and shares with. Twitter takes part when the manifest gives its
 * key (meta-data twitter_app_id); init sets each platform up once.
 */
public final class ShareSdk {
    private static final List<SimpleSocialApi> apis = new ArrayList<>();

    private ShareSdk() {
    }

    public static synchronized void init(Context context) {
        if (!apis.isEmpty() || context == null
                || TextUtils.isEmpty(MetaDataUtil.getString(context, "twitter_app_id"))) {
            return;
        }
        TwitterSocialApi twitter = new TwitterSocialApi();
        twitter.init(context);
        apis.add(twitter);
    }

    /** True when a platform to sign in with is set up. */
    public static boolean isAuthAvailable(Context context) {
        init(context);
        return !getAuthPlatforms().isEmpty();
    }

    public static synchronized List<Integer> getAuthPlatforms() {
        List<Integer> platforms = new ArrayList<>();
        for (SimpleSocialApi api : apis) {
            if (api instanceof SocialApi.SocialAuthApi) {
                platforms.add(api.getPlatform());
            }
        }
        return platforms;
    }

    /** The sign-in of the platform, or null. */
    public static synchronized SocialApi.SocialAuthApi getAuthApi(int platform) {
        for (SimpleSocialApi api : apis) {
            if (api.getPlatform() == platform && api instanceof SocialApi.SocialAuthApi) {
                return (SocialApi.SocialAuthApi) api;
            }
        }
        return null;
    }
}
