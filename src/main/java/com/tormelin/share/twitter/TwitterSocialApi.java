/*
 * Connects the app's social login and share interfaces to the Twitter SDK. init configures the SDK
 * from manifest meta-data and creates the auth client, which the other methods depend on.
 * getPlatformInfo authorizes and then looks up the account to report a name, tokens, uid and
 * avatar URL. share resolves the image to a local file, a local URI or a cached download, and then
 * doShareImpl opens the tweet composer, authorizing first when no session is active. The share
 * callback is kept in TwitterShareHolder as a soft reference and completed later by
 * TwitterCallBackReceiver.
 */
package com.tormelin.share.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tormelin.MetaDataUtil;
import com.tormelin.share.PlatformCallback;
import com.tormelin.share.ShareCallback;
import com.tormelin.share.SimpleSocialApi;
import com.tormelin.share.SocialApi;
import com.tormelin.share.twitter.download.ImageDownloadTask;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class TwitterSocialApi extends SimpleSocialApi implements SocialApi.SocialAuthApi, SocialApi.SocialShareApi {
    public static String TAG = "TwitterAuthApi";
    TwitterAuthClient twitterAuthClient;

    @Override
    public void init(Context context) {
        Twitter.initialize(new TwitterConfig.Builder(context.getApplicationContext())
                .twitterAuthConfig(new TwitterAuthConfig(
                        MetaDataUtil.getString(context, "twitter_app_id"),
                        MetaDataUtil.getString(context, "twitter_app_secret"))
                )
                .debug(true)
                .build());
        // twitterAuthClient is only created here, so init must run before onActivityResult,
        // getPlatformInfo or share.
        twitterAuthClient = new TwitterAuthClient();
    }

    @Override
    public void onActivityResult(int platform, int requestCode, int resultCode, int errorCode, Intent data) {
        // The auth client completes authorize() from the activity result, so the host activity has
        // to route its results here.
        twitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getPlatformInfo(final Activity activity, final int platform, final PlatformCallback callback) {
        // Holding the callback softly means it may be cleared before Twitter answers, in which
        // case no result is reported.
        final SoftReference<PlatformCallback> callbackRef = new SoftReference<PlatformCallback>(callback);

        twitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void failure(TwitterException e) {
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().onError(903, 1, e);
                }
            }

            @Override
            public void success(final Result<TwitterSession> result) {
                Boolean valueF = false;
                Call<User> call = TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(valueF, valueF, valueF);
                TAG.toString();
                call.toString();
                call.enqueue(new Callback<User>() {
                    @Override
                    public void failure(TwitterException e) {
                        TAG.toString();
                        e.toString();
                        // When the account lookup fails, login still completes with the session
                        // data and an empty iconurl.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("name", result.data.getUserName());
                        map.put("access_token", result.data.getAuthToken().token);
                        map.put("access_token_secret", result.data.getAuthToken().secret);
                        map.put("uid", String.valueOf(result.data.c()));
                        map.put("iconurl", "");
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onComplete(903, 1, map);
                        }
                    }

                    @Override
                    public void success(Result<User> result2) {
                        TAG.toString();
                        result.toString();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("name", result.data.getUserName());
                        map.put("access_token", result.data.getAuthToken().token);
                        map.put("access_token_secret", result.data.getAuthToken().secret);
                        map.put("uid", String.valueOf(result.data.c()));
                        // Only the successful account lookup supplies the avatar URL; the other
                        // fields come from the session, as in the failure branch.
                        map.put("iconurl", result2.data.y);
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onComplete(903, 1, map);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void share(final Activity activity, String imageUrl, String title, String content, String url, final int platform, ShareCallback shareCallback, Object shareInfo) {
        // The callback is stored before any branch, so TwitterCallBackReceiver and authorization
        // failures can reach it. The download path below is asynchronous and reads the holder only
        // when it finishes.
        TwitterShareHolder.callbackRef = new SoftReference<ShareCallback>(shareCallback);
        if (new File(imageUrl).exists()) {//path in android file system
            Uri imageUri = Uri.parse(imageUrl);
            doShareImpl(activity, imageUri.toString(), title, content, url, platform, TwitterShareHolder.callbackRef);
        } else if (new File(Uri.parse(imageUrl).getPath()).exists()) {
            doShareImpl(activity, imageUrl, title, content, url, platform, TwitterShareHolder.callbackRef);
        } else {//resource in internet
            // An empty address ends the share here without calling the callback.
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            }
            // Prefixing the string's hash code makes it less likely that two URLs ending in the
            // same segment, such as two different .../cover.jpg addresses, land in one cache file.
            String name = imageUrl.hashCode() + "_" + Uri.parse(imageUrl).getLastPathSegment();
            File cacheFile = new File(activity.getCacheDir().getAbsolutePath()
                    + File.separator + "tmp", name);

            // A non-empty cached file is reused without downloading again.
            if (cacheFile.isFile() && cacheFile.exists() && cacheFile.length() > 0L) {
                doShareImpl(activity, Uri.fromFile(cacheFile).toString(), title, content, url, platform, TwitterShareHolder.callbackRef);
            } else {
                new ImageDownloadTask(activity, cacheFile) {
                    @Override
                    protected void onPostExecute(Boolean success) {
                        super.onPostExecute(success);
                        // No composer is opened once the activity is gone or finishing.
                        if (getActivityReference() == null || getActivityReference().get() == null || getActivityReference().get().isFinishing()) {
                            return;
                        }
                        if (success && cacheFile.isFile() && cacheFile.exists() && cacheFile.length() > 0L) {
                            doShareImpl(getActivityReference().get(), Uri.fromFile(cacheFile).toString(), title, content, url, platform, TwitterShareHolder.callbackRef);
                        } else {
                            // A failed download still opens the composer with text only, since an
                            // empty path becomes a null image URI.
                            doShareImpl(getActivityReference().get(), "", title, content, url, platform, TwitterShareHolder.callbackRef);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl);
            }
        }
    }

    @Override
    protected int getSocialPlatform() {
        // The same platform code this class passes to every callback.
        return 903;
    }

    private void doShareImpl(final Activity activity, final String imagePath, final String title, final String content, final String url, int platform,
                             final SoftReference<ShareCallback> callbackRef) {
        Uri uri = TextUtils.isEmpty(imagePath) ? null : Uri.parse(imagePath);

        String text = content + " " + url;
        // Trims the text toward 140, counting the URL at half its length. With 150 characters of
        // content and a 40-character URL, 150 + 20 >= 140, so the content keeps its first 119
        // characters, followed by a space and the URL. A 300-character URL gives max(0, 140 - 150
        // - 1) = 0, leaving only a space and the URL.
        if (platform == 903 && content.length() + (url.length() / 2) >= 140) {
            text = content.substring(0, Math.max(0, 140 - url.length() / 2 - 1)) + " " + url;
        }
        final String tweetText = text;

        // An active session opens the composer at once. Otherwise authorization comes first, and
        // the composer is opened from its success callback.
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();

        if (session == null) {
            twitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
                @Override
                public void success(final Result<TwitterSession> result) {
                    final Intent intent = new ComposerActivity.Builder(activity)
                            .session(result.data)
                            .image(uri)
                            .text(tweetText)
                            .createIntent();
                    activity.startActivity(intent);
                }

                @Override
                public void failure(TwitterException e) {
                    if (callbackRef != null && callbackRef.get() != null) {
                        // Only authorization failures are reported here; the composer's outcome
                        // arrives later through TwitterCallBackReceiver.
                        callbackRef.get().onError(903, e);
                    }
                }

            });


        } else {
            final Intent intent = new ComposerActivity.Builder(activity)
                    .session(session)
                    .image(uri)
                    .text(tweetText)
                    .createIntent();
            activity.startActivity(intent);
        }
    }
}
