package com.tormelin.share;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormelin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the share and social-login layer. ApplicationInit calls init once; screens that
 * start a platform login forward their activity results here.
 */
public class ShareManager {

    public interface ActivityResultHandler {
        /** Returns true when the result belonged to this handler. */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static volatile ShareManager instance;

    private static volatile boolean initialized;

    private final Context context;

    private final List<ActivityResultHandler> handlers = new ArrayList<>();

    private ShareManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static ShareManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager(context);
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public synchronized void addResultHandler(ActivityResultHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void removeResultHandler(ActivityResultHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Puts a sign-in button for each platform set up (ShareSdk) into the container, tagged with the
     * platform id (a note when none is set up); a press tells the callback.
     */
    public void configAuthView(ViewGroup container, final AuthViewCallback callback) {
        ShareSdk.init(context);
        container.removeAllViews();
        LinearLayout buttons = new LinearLayout(container.getContext());
        buttons.setOrientation(LinearLayout.VERTICAL);
        for (final int platform : ShareSdk.getAuthPlatforms()) {
            Button button = new Button(container.getContext());
            button.setTag(platform);
            button.setText(platform == 903 ? R.string.share_sign_in_twitter : R.string.share_sign_in);
            button.setOnClickListener(v -> callback.onAuthViewClick(platform));
            buttons.addView(button);
        }
        if (buttons.getChildCount() == 0) {
            TextView none = new TextView(container.getContext());
            none.setText(R.string.share_no_platform);
            buttons.addView(none);
        }
        container.addView(buttons);
    }

    /** Signs in with the platform; the callback gets the account's data, the error or the cancel. */
    public void getPlatformInfo(Activity activity, int platform, PlatformCallback callback) {
        SocialApi.SocialAuthApi api = ShareSdk.getAuthApi(platform);
        if (api == null) {
            callback.onError(platform, 1, new IllegalStateException("platform " + platform + " is not set up"));
        } else {
            api.getPlatformInfo(activity, platform, callback);
        }
    }

    /** Passes the result to each platform's sign-in, then to the registered handlers until one takes it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int platform : ShareSdk.getAuthPlatforms()) {
            ShareSdk.getAuthApi(platform).onActivityResult(platform, requestCode, resultCode, 0, data);
        }
        List<ActivityResultHandler> copy;
        synchronized (this) {
            copy = new ArrayList<>(handlers);
        }
        for (ActivityResultHandler handler : copy) {
            if (handler.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }
}
