package com.tormelin.zone;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.tormelin.zone.xwebview.GameMenuCallback;

import java.lang.ref.WeakReference;

/**
 * The page bridge named reader that a browser screen adds for web games; it holds the screen
 * until {@link #release()}. The page's calls (on the web engine's thread) go on to the screen on
 * the main thread when the screen is a {@link GameMenuCallback}; on any other screen they do nothing.
 */
public class WebGameJsInterface {

    private WeakReference<Activity> activityRef;

    public WebGameJsInterface(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /** The screen is gone: the bridge lets go of it. */
    public void release() {
        activityRef.clear();
    }

    @JavascriptInterface
    public void onExitTip() {
        onScreen(GameMenuCallback::onExitTip);
    }

    @JavascriptInterface
    public void onShareRequest() {
        onScreen(GameMenuCallback::onShareRequest);
    }

    @JavascriptInterface
    public void reloadPage() {
        onScreen(GameMenuCallback::reloadPage);
    }

    @JavascriptInterface
    public void addShortcut() {
        onScreen(GameMenuCallback::addShortcut);
    }

    @JavascriptInterface
    public void shareGame(String shareContent, String subject, String sharePic, String shareUrl, String visibleBtn) {
        onScreen(screen -> screen.shareGame(shareContent, subject, sharePic, shareUrl, visibleBtn));
    }

    private interface ScreenCall {
        void on(GameMenuCallback screen);
    }

    private void onScreen(ScreenCall call) {
        Activity activity = activityRef.get();
        if (activity instanceof GameMenuCallback && !activity.isFinishing()) {
            activity.runOnUiThread(() -> call.on((GameMenuCallback) activity));
        }
    }
}
