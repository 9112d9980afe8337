package com.tormelin.frame.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tormelin.ActivityHost;
import com.tormelin.ActivityType;
import com.tormelin.PermissionCallback;
import com.tormelin.analytics.TrackHelper;
import com.tormelin.analytics.saanalytics.PageIdProvider;
import com.tormelin.resource.dynamic.DynamicResourceSource;
import com.tormelin.resource.dynamic.ResourceManager;
import com.tormelin.resource.dynamic.StringContextWrapper;
import com.tormelin.setting.ReadSettings;
import com.tormelin.zone.ndaction.NdActionDispatcher;

import dev.b3nedikt.restring.Restring;
import dev.b3nedikt.restring.RestringContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of every screen: lifecycle state (paused, resumed, in background), a waiting indicator,
 * asynchronous content inflation, delayed work bound to the activity's life, runtime permission
 * requests, ndaction execution and the fling-to-close gesture.
 */
public class BaseActivity extends AppCompatActivity implements PageIdProvider, ActivityHost {

    private static final String TAG = "BaseActivity";

    /** Set while screens opened from the in-app browser are to close on their way back to it. */
    public static boolean isFromBrowser;

    /** Inflates content layouts off the main thread. */
    private static final ExecutorService INFLATE_EXECUTOR = Executors.newSingleThreadExecutor();

    private static final int PERMISSION_REQUEST_CODE = 0x5A0;

    public final Handler workHandler = new Handler(Looper.getMainLooper());

    /** This activity, as the context its views, dialogs and actions use. */
    protected Context mContext = this;

    /** The reader's settings, for the reader and the screens that change them. */
    public ReadSettings settingContent;

    private boolean paused = false;
    private boolean resumed = false;
    private boolean stopped = false;
    private boolean resumedOnce = false;
    private boolean flingExitEnabled = true;
    private long createTime;

    private Dialog waitingDialog;
    private boolean waitingCancelable;

    private GestureDetector flingDetector;

    private final List<Runnable> pendingWork = new ArrayList<>();
    private PermissionCallback permissionCallback;

    /**
     * Screens that take dynamic resources read their texts through the resource pack, when one is
     * loaded, and through restring's strings; the others keep the plain context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (useDynamicResource()) {
            DynamicResourceSource source = ResourceManager.getSource();
            if (source != null) {
                newBase = new StringContextWrapper(newBase, source);
            }
            newBase = RestringContextWrapper.Companion.a(newBase, Restring.getStringRepository());
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createTime = SystemClock.elapsedRealtime();
        if (settingContent == null) {
            settingContent = ReadSettings.getInstance();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean fromPause = resumedOnce && paused;
        paused = false;
        resumed = true;
        stopped = false;
        resumedOnce = true;
        if (fromPause) {
            onResumeFromPause();
        }
    }

    @Override
    protected void onPause() {
        paused = true;
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Work bound to this screen does not outlive it.
        for (Runnable work : pendingWork) {
            workHandler.removeCallbacks(work);
        }
        pendingWork.clear();
        hideWaiting();
        permissionCallback = null;
        super.onDestroy();
    }

    /** Called from onResume when the screen comes back after a pause (not on the first resume). */
    protected void onResumeFromPause() {
    }

    /** True between onPause and the next onResume. */
    public boolean isPaused() {
        return paused;
    }

    /** True between onResume and onPause. */
    public boolean isActivityResumed() {
        return resumed;
    }

    /** True while the screen is stopped (not visible). */
    public boolean isInBackground() {
        return stopped;
    }

    /** Kind of screen; {@link ActivityType#none} unless a subclass says otherwise. */
    public ActivityType getActivityType() {
        return ActivityType.none;
    }

    /** Whether this screen takes its colors and drawables from the dynamic resource pack. */
    protected boolean useDynamicResource() {
        return true;
    }

    // ---------------------------------------------------------------
    // Content
    // ---------------------------------------------------------------

    /**
     * Inflates the layout on a background thread, sets it as content on the main thread and then
     * calls {@link #onContentCreate(View)}. Views that can only be built on the main thread are
     * inflated there instead. Nothing happens when the screen is finished by then.
     */
    public void inflateAsync(@LayoutRes final int layoutId, final ViewGroup.LayoutParams params) {
        final LayoutInflater inflater = LayoutInflater.from(this).cloneInContext(this);
        final ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        INFLATE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                View view = null;
                try {
                    view = inflater.inflate(layoutId, parent, false);
                } catch (RuntimeException e) {
                    // retried on the main thread
                }
                final View inflated = view;
                workHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        View content = inflated != null ? inflated : inflater.inflate(layoutId, parent, false);
                        if (params != null) {
                            setContentView(content, params);
                        } else {
                            setContentView(content);
                        }
                        onContentCreate(content);
                    }
                });
            }
        });
    }

    /** Called once the layout given to {@link #inflateAsync} is the content view. */
    protected void onContentCreate(@NonNull View contentView) {
    }

    // ---------------------------------------------------------------
    // Work bound to the activity
    // ---------------------------------------------------------------

    /** Runs the task on the main thread after the delay, unless the screen is destroyed first. */
    public void delayWork(Runnable work, long delayMillis) {
        if (work == null) {
            return;
        }
        workHandler.removeCallbacks(work);
        pendingWork.remove(work);
        pendingWork.add(work);
        workHandler.postDelayed(work, delayMillis);
    }

    /** Same as {@link #delayWork(Runnable, long)}. */
    public void runDelayed(Runnable work, long delayMillis) {
        delayWork(work, delayMillis);
    }

    /** Cancels a task given to {@link #delayWork(Runnable, long)}. */
    public void removeWork(Runnable work) {
        if (work == null) {
            return;
        }
        workHandler.removeCallbacks(work);
        pendingWork.remove(work);
    }

    /** Runs the task once the main thread has nothing else to do. */
    public void workOnIdle(final Runnable work) {
        if (work == null) {
            return;
        }
        Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            if (!isDestroyed()) {
                work.run();
            }
            return false;
        });
    }

    /** Same as {@link #workOnIdle(Runnable)}. */
    public void runOnIdle(Runnable work) {
        workOnIdle(work);
    }

    /** Runs the task after the content view's next layout pass. */
    public void postOnContent(Runnable work) {
        View content = findViewById(android.R.id.content);
        if (content != null) {
            content.post(work);
        } else {
            workHandler.post(work);
        }
    }

    /** Logs the time from onCreate to now for the given page position. */
    public void reportTimingOnCreate(long position) {
        long elapsed = SystemClock.elapsedRealtime() - createTime;
        Log.d(TAG, getClass().getSimpleName() + " position=" + position + " createToReady=" + elapsed + "ms");
    }

    /** Reports a click on the given position id of this screen. */
    public void reportClick(long position) {
        TrackHelper.reportClick(position);
    }

    /** Reports that this screen, with the given page id, was shown. */
    public void reportPageShow(long pageId) {
        TrackHelper.reportPageShow(pageId);
    }

    // ---------------------------------------------------------------
    // Starting other screens and actions
    // ---------------------------------------------------------------

    /** Starts the intent; a missing target is logged instead of crashing. */
    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(TAG, "startActivity", e);
        }
    }

    /** Starts the intent and lets any failure reach the caller. */
    public void startActivityWithoutCatch(Intent intent) {
        super.startActivity(intent);
    }

    /** The view with the id in this screen's content, or null. */
    public View find(int id) {
        return findViewById(id);
    }

    /** Runs an ndaction url in this screen. */
    public void executeNdAction(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        try {
            NdActionDispatcher.from(this).execute(null, url, null, null);
        } catch (Exception e) {
            Log.e(TAG, "executeNdAction " + url, e);
        }
    }

    @Override
    public void finish() {
        super.finish();
        exitAnimation();
    }

    /** Transition for a screen coming in; subclasses may replace it. */
    protected void enterAnimation() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** Transition for this screen closing; run by {@link #finish()}. */
    protected void exitAnimation() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    // ---------------------------------------------------------------
    // Waiting indicator
    // ---------------------------------------------------------------

    public void showWaiting() {
        showWaiting(0);
    }

    /** Shows the waiting indicator; back does not dismiss it. */
    public void showWaiting(int type) {
        showWaiting(false, type);
    }

    public void showWaiting(boolean cancelable, int type) {
        showWaiting(cancelable, type, false);
    }

    /**
     * Shows the waiting indicator. A cancelable one is closed by back; dimBackground darkens the
     * screen behind it. Type is the kind of wait and only decides the spinner size (1 is small).
     */
    public void showWaiting(boolean cancelable, int type, boolean dimBackground) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        waitingCancelable = cancelable;
        if (waitingDialog == null) {
            waitingDialog = new Dialog(this);
            ProgressBar progressBar = new ProgressBar(this, null,
                    type == 1 ? android.R.attr.progressBarStyleSmall : android.R.attr.progressBarStyle);
            waitingDialog.setContentView(progressBar);
            if (waitingDialog.getWindow() != null) {
                waitingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (waitingDialog.getWindow() != null) {
            waitingDialog.getWindow().setDimAmount(dimBackground ? 0.5f : 0f);
        }
        waitingDialog.setCancelable(cancelable);
        waitingDialog.setCanceledOnTouchOutside(false);
        if (!waitingDialog.isShowing()) {
            waitingDialog.show();
        }
    }

    public void hideWaiting() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            try {
                waitingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // window already gone
            }
        }
    }

    public boolean isWaiting() {
        return waitingDialog != null && waitingDialog.isShowing();
    }

    /**
     * Gives the screen a chance to consume a back press before its host does; returns true when
     * it did. By default a cancelable waiting indicator is closed.
     */
    public boolean handBackPress() {
        if (isWaiting() && waitingCancelable) {
            hideWaiting();
            return true;
        }
        return false;
    }

    /** Whether back on this screen should close it rather than go to a previous page. */
    public boolean shouldExitOnBack() {
        return false;
    }

    // ---------------------------------------------------------------
    // Permissions
    // ---------------------------------------------------------------

    /** Asks for the permissions that are not granted yet and reports the outcome. */
    public void requestPermission(String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onPermissionGranted(permissions);
            }
            return;
        }
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        if (callback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty() && grantResults.length > 0) {
            callback.onPermissionGranted(permissions);
        } else {
            callback.onPermissionDenied(denied.toArray(new String[0]));
        }
    }

    // ---------------------------------------------------------------
    // Fling to close
    // ---------------------------------------------------------------

    public void enableFlingExit() {
        flingExitEnabled = true;
    }

    public void disableFlingExit() {
        flingExitEnabled = false;
    }

    /** Whether the fling gesture is watched at all on this screen. */
    protected boolean enableSwipeBack() {
        return true;
    }

    /** Whether a rightward fling closes this screen. */
    public boolean isNeedExcuteFlingExit() {
        return true;
    }

    @Override
    public boolean isNeedExecuteFlingExit() {
        return isNeedExcuteFlingExit();
    }

    @Override
    public android.app.Activity getActivity() {
        return this;
    }

    /** Runs when a rightward fling closes the screen; returns true when it handled it. */
    public boolean onFlingExitExcute() {
        finish();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (enableSwipeBack() && flingExitEnabled && isNeedExcuteFlingExit()) {
            if (flingDetector == null) {
                flingDetector = new GestureDetector(this, new FlingListener());
            }
            if (flingDetector.onTouchEvent(ev)) {
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A fast, mostly horizontal swipe to the right over a quarter of the screen width. */
    private final class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = Math.abs(e2.getY() - e1.getY());
            int width = getWindow().getDecorView().getWidth();
            if (dx > width / 4f && dx > dy * 2 && velocityX > 1000) {
                return onFlingExitExcute();
            }
            return false;
        }
    }

    /**
     * The page id of the screen's {@link pagetrack.PageId} or
     * {@link com.tormelin.tracking.PageTracking} annotation, or "" without one.
     */
    @Override
    public String getPageId() {
        pagetrack.PageId pageId = getClass().getAnnotation(pagetrack.PageId.class);
        if (pageId != null) {
            return pageId.pageId();
        }
        com.tormelin.tracking.PageTracking tracking = getClass().getAnnotation(com.tormelin.tracking.PageTracking.class);
        return tracking == null ? "" : tracking.pageId();
    }
}
