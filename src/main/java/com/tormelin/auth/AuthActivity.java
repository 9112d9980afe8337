/*
 * Keeps the caller's callback in a static field and builds the sign-in buttons through the share
 * manager. Each platform result is relayed to that callback, and the screen closes only on
 * completion. Activity results are passed on to the share manager, which needs them for sign-ins
 * that come back through onActivityResult.
 */
package com.tormelin.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.share.PlatformCallback;
import com.tormelin.share.ShareManager;

import java.util.Map;

/**
 * Third-party sign-in screen: a button per platform that is set up. The listener given to start
 * gets the sign-in's result; a completed sign-in closes the screen, an error or a cancel leaves it
 * open.
 */
public class AuthActivity extends BaseActivity {
    /**
     * This is static, so it outlives any one screen: a later start replaces it, and nothing here
     * ever clears it.
     */
    private static PlatformCallback listener;

    public static void start(Activity activity, PlatformCallback authListener) {
        // It is set before the activity starts because the callbacks built in onCreate read it.
        listener = authListener;
        activity.startActivity(new Intent(activity, AuthActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auth);
        final ShareManager share = ShareManager.getInstance(this);
        share.configAuthView(findViewById(R.id.platform), platform -> share.getPlatformInfo(this, platform,
                new PlatformCallback() {
                    @Override
                    public void onComplete(int platform, int action, Map<String, String> data) {
                        // finish runs before the listener is called, so the screen is already
                        // closing when the caller sees the result.
                        finish();
                        if (listener != null) {
                            listener.onComplete(platform, action, data);
                        }
                    }

                    // An error or a cancel only notifies the listener, so the user can pick
                    // another platform.
                    @Override
                    public void onError(int platform, int action, Throwable error) {
                        if (listener != null) {
                            listener.onError(platform, action, error);
                        }
                    }

                    @Override
                    public void onCancel(int platform, int action) {
                        if (listener != null) {
                            listener.onCancel(platform, action);
                        }
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is forwarded after the superclass call, so the share manager can finish sign-ins
        // that return their result to this activity.
        ShareManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }
}
