/*
 * Works out the status bar height in pixels for an activity and keeps it in the static
 * cachedStatusBarHeight, where 0 means not yet known. getStatusBarHeight tries, in order, the
 * saved "StatusBarHeight" preference, the top of the window's visible display frame, an internal
 * dimension resource read by reflection, and finally a fixed value picked from the screen density.
 * Of these, only a window-measured value is written back to preferences. fetchStatusBarHeight is
 * the main-thread entry point: it answers a HeightCallback at once from the cache or preferences,
 * or else posts the lookup and reports the result later. The Class and Field found by reflection
 * are kept in static fields, so each is looked up once.
 */
package com.tormelin.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import util.ThreadUtils;
import display.DensityUtil;
import prefs.AppPrefs;
import prefs.Prefs;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class StatusBarHeightHelper {
    /**
     * Fallback heights returned by getDefaultStatusBarHeight, one per density bucket, handed back
     * as these raw numbers with no density scaling applied.
     */
    public final static int LDPI_STATUS_BAR_HEIGHT = 19;
    public final static int MDPI_STATUS_BAR_HEIGHT = 25;
    public final static int HDPI_STATUS_BAR_HEIGHT = 38;
    public final static int XHDPI_STATUS_BAR_HEIGHT = 50;
    /**
     * Equal to DisplayMetrics.DENSITY_XHIGH; used as the upper bound in the default branch of the
     * density switch.
     */
    public static final int DENSITY_XHIGH_DPI = 320;

    /**
     * Gets the height from fetchStatusBarHeight, either during that call or later from the posted
     * task.
     */
    public interface HeightCallback {
        void onHeightReady(int height);
    }

    /**
     * Reflection results kept across calls by getStatusBarHeightFromResources; each stays null
     * until its first successful lookup.
     */
    public static Field statusBarHeightField;
    public static Class dimenClass;
    /**
     * Shared cache in pixels; any value of 0 or less counts as unknown and makes the next lookup
     * run again.
     */
    public static int cachedStatusBarHeight = 0;

    public static int getCachedStatusBarHeight() {
        return cachedStatusBarHeight;
    }

    public static void setCachedStatusBarHeight(int h) {
        cachedStatusBarHeight = h;
    }

    /**
     * Last-resort estimate from the display density. Example: densityDpi 480 matches none of the
     * four named buckets and is above 320, so 50 is returned; densityDpi 213 lies between 120 and
     * 320 and gets 25.
     */
    public static int getDefaultStatusBarHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(displayMetrics);
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                return HDPI_STATUS_BAR_HEIGHT;

            case DisplayMetrics.DENSITY_XHIGH:
                return XHDPI_STATUS_BAR_HEIGHT;

            case DisplayMetrics.DENSITY_LOW:
                return LDPI_STATUS_BAR_HEIGHT;

            case DisplayMetrics.DENSITY_MEDIUM:
                return MDPI_STATUS_BAR_HEIGHT;

            default:
                if (displayMetrics.densityDpi < DisplayMetrics.DENSITY_LOW)
                    return LDPI_STATUS_BAR_HEIGHT;

                if (displayMetrics.densityDpi > DENSITY_XHIGH_DPI)
                    return XHDPI_STATUS_BAR_HEIGHT;

                return MDPI_STATUS_BAR_HEIGHT;
        }
    }

    public static int getStatusBarHeightCached() {
        return cachedStatusBarHeight;
    }

    /**
     * Reads the platform's internal status_bar_height dimension by reflection: the static int
     * field holds a resource id, which getDimensionPixelSize turns into pixels for this activity's
     * resources. Any failure, such as the class or field being absent, gives 0 so the caller can
     * fall back.
     */
    public static int getStatusBarHeightFromResources(Activity activity) {
        Class classToHandle = dimenClass;
        Field fieldToHandle = statusBarHeightField;

        int statusBarHeight = 0;

        try {
            // status bar height
            if (classToHandle == null) {
                classToHandle = Class.forName("com.android.internal.R$dimen");
                dimenClass = classToHandle;
            }

            if (fieldToHandle == null) {
                fieldToHandle = classToHandle.getField("status_bar_height");
                statusBarHeightField = fieldToHandle;
            }
            // The field is static, so the instance passed to get does not decide the value; the id
            // comes back boxed and is parsed from its string form.
            int x = Integer.parseInt(fieldToHandle.get(classToHandle.newInstance()).toString());
            statusBarHeight = activity.getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {
            statusBarHeight = 0;
            e1.getMessage();
        }

        return statusBarHeight;
    }

    /**
     * Returns the top edge of the decor view's visible display frame, the space above the window's
     * visible area; callers treat a result of 0, which a null activity also gives, as failure.
     */
    public static int getStatusBarHeightFromWindow(Activity activity) {
        Rect rectangle = null;
        if (activity != null) {
            rectangle = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            return rectangle.top;
        } else
            return 0;
    }

    /**
     * Reads the saved height from the default preferences, or 0 when none was saved.
     */
    public static int getStatusBarHeightFromPrefs(Activity activity) {
        return AppPrefs
                .getDefault().getInt("StatusBarHeight", 0);
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        // The lookup runs only when nothing is cached; with a null activity the current cache,
        // possibly 0, is returned.
        if (cachedStatusBarHeight <= 0 && activity != null) {
            Prefs prefs = AppPrefs.getDefault();
            int prefsHeight = prefs.getInt("StatusBarHeight", 0);
            if (prefsHeight > 0) {
                cachedStatusBarHeight = prefsHeight;
            } else {
                cachedStatusBarHeight = getStatusBarHeightFromWindow(activity);
                // The window gave nothing, so the resource or density value is returned directly
                // and neither cached nor saved; the next call tries the window again.
                if (cachedStatusBarHeight <= 0) {
                    int statusBarHeight = getStatusBarHeightFromResources(activity);
                    return statusBarHeight > 0 ? statusBarHeight : getDefaultStatusBarHeight(activity);
                } else {
                    // 保存高度值,避免再次运算
                    prefs.putInt("StatusBarHeight", cachedStatusBarHeight);
                }
            }
        }
        return cachedStatusBarHeight;
    }

    /**
     * Must be called on the main thread with a non-null activity, otherwise it throws. The
     * callback may run synchronously inside this call when a height is cached or saved, so callers
     * should not assume it is deferred.
     */
    public static void fetchStatusBarHeight(Activity activity, HeightCallback callback) {
        if (activity == null) {
            throw new NullPointerException("activity is null.");
        } else if (DensityUtil.isMainThread() == false) {
            throw new RuntimeException("the function runned a thread.");
        }

        if (cachedStatusBarHeight > 0) {
            if (callback != null) {
                callback.onHeightReady(cachedStatusBarHeight);
            }
            return;
        }

        // The preference value is copied into the cache even when it is 0, which leaves the cache
        // marked unknown.
        cachedStatusBarHeight = getStatusBarHeightFromPrefs(activity);
        if (cachedStatusBarHeight > 0) {
            if (callback != null) {
                callback.onHeightReady(cachedStatusBarHeight);
            }
            return;
        }

        // The posted task holds the activity only weakly, so it does not keep it reachable; if the
        // activity has been collected, the callback is skipped.
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
        ThreadUtils.postOnMainThread(activity, new Runnable() {
            @Override
            public void run() {
                Activity current = activityRef.get();
                if (current == null)
                    return;

                // Unlike the fallback path inside getStatusBarHeight, this stores whatever comes
                // back, so a resource or density fallback becomes the cached value from here on.
                int h = getStatusBarHeight(current);
                cachedStatusBarHeight = h;
                if (callback != null) {
                    callback.onHeightReady(h);
                }
            }
        });
    }
}
