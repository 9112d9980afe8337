package util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;

import display.DensityUtil;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * Small helpers around activities and views: alive checks, repeated-click guards and dp/sp
 * conversions.
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    // ---------------------------------------------------------------- activity / view state

    /**
     * The activity behind a context, unwrapping {@link ContextWrapper}s; null when the context is
     * not tied to an activity.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * True when the context is null, or belongs to an activity that is finishing or destroyed.
     * A context that is not an activity (the application) counts as alive.
     */
    public static boolean isDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        Activity activity = findActivity(context);
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    /** True when the view is null or its host activity is finishing or destroyed. */
    public static boolean isDestroyed(View view) {
        return view == null || isDestroyed(view.getContext());
    }

    /** A login ended, whatever its result: the screen's waiting indicator goes. */
    public static void onLoginFinished(android.app.Activity activity) {
        loading.WaitingHelper.hideWaiting(activity);
    }

    /** Same as {@link #isDestroyed(Context)}. */
    public static boolean isInvalid(Context context) {
        return isDestroyed(context);
    }

    /** True when the fragment is null, not added, or its activity is finishing or destroyed. */
    public static boolean isInvalid(Fragment fragment) {
        return fragment == null || !fragment.isAdded() || isDestroyed(fragment.getActivity());
    }

    /** Same as {@link #isDestroyed(Context)}. */
    public static boolean isFinished(Context context) {
        return isDestroyed(context);
    }

    /** Same as {@link #isDestroyed(Context)}. */
    public static boolean isUnavailable(Context context) {
        return isDestroyed(context);
    }

    /** Same as {@link #isDestroyed(Context)}. */
    public static boolean isActivityInvalid(Context context) {
        return isDestroyed(context);
    }

    /** Same as {@link #isDestroyed(Context)}. */
    public static boolean isActivityDestroyed(Context context) {
        return isDestroyed(context);
    }

    /** True when the view is null or the activity hosting it is finishing or destroyed. */
    public static boolean isActivityDestroyed(View view) {
        return isDestroyed(view);
    }

    /** True when the activity is null or finishing. */
    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /** Same as {@link #isFinishing(Activity)}. */
    public static boolean isActivityFinishing(Activity activity) {
        return isFinishing(activity);
    }

    /** True when the view is null or its host activity is finishing or destroyed. */
    public static boolean isViewDestroyed(View view) {
        return isDestroyed(view);
    }

    /** True when the view is null or not attached to a window. */
    public static boolean isViewDetached(View view) {
        return view == null || !view.isAttachedToWindow();
    }

    /** The activity a view lives in, or null when its context is not an activity. */
    public static Activity getActivity(View view) {
        return view == null ? null : findActivity(view.getContext());
    }

    /** True on the main (UI) thread. */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** True when an app with this package name is installed. */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- repeated clicks

    /**
     * True when no click with the same key was accepted during the last {@code intervalMs}
     * millis; an accepted click is remembered for the next check.
     */
    public static boolean canClick(int key, long intervalMs) {
        return DensityUtil.canClick(key, intervalMs);
    }

    /** Same as {@link #canClick(int, long)}. */
    public static boolean allowClick(int key, long intervalMs) {
        return canClick(key, intervalMs);
    }

    /** Same as {@link #canClick(int, long)}. */
    public static boolean checkClickInterval(int key, long intervalMs) {
        return canClick(key, intervalMs);
    }

    /** Same as {@link #canClick(int, long)}. */
    public static boolean isClickValid(int key, long intervalMs) {
        return canClick(key, intervalMs);
    }

    /** Same as {@link #canClick(int, long)}. */
    public static boolean isClickAllowed(int key, long intervalMs) {
        return canClick(key, intervalMs);
    }

    /** Same as {@link #canClick(int, long)}: true when the click is not a repeat. */
    public static boolean isDoubleClick(int key, long intervalMs) {
        return canClick(key, intervalMs);
    }

    /** Same as {@link #canClick(int, long)}: true when the click is not a repeat. */
    public static boolean isFastClick(int key, long intervalMs) {
        return canClick(key, intervalMs);
    }

    // ---------------------------------------------------------------- dimensions

    /** dp to px with the system display metrics, rounded. */
    public static int dipToPx(float dp) {
        return DensityUtil.dp2px(dp);
    }

    /** dp to px with the context's display metrics, rounded. */
    public static int dipToPx(Context context, float dp) {
        return (int) (dipToPxFloat(context, dp) + 0.5f);
    }

    /** Same as {@link #dipToPx(Context, float)}. */
    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /** Same as {@link #dipToPx(Context, float)}. */
    public static int dipToPxByContext(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /** Same as {@link #dipToPx(Context, float)}. */
    public static int dipToPxInContext(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /** Same as {@link #dipToPx(Context, float)}. */
    public static int dipToPxWithContext(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /** Same as {@link #dipToPx(Context, float)}. */
    public static int dip2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /** Same as {@link #dipToPx(float)}. */
    public static int dp2px(float dp) {
        return dipToPx(dp);
    }

    /** Same as {@link #dipToPx(Context, float)}. */
    public static int dp2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /** Same as {@link #dipToPx(float)}. */
    public static int dp(float dp) {
        return dipToPx(dp);
    }

    /** Same as {@link #dipToPx(Context, float)}. */
    public static int dp(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /** dp to px with the context's display metrics, not rounded. */
    public static float dipToPxFloat(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** sp to px with the context's display metrics (font scale included), not rounded. */
    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    // ---------------------------------------------------------------- misc

    /** A new random UUID string. */
    public static String createUuid() {
        return UUID.randomUUID().toString();
    }

    /** The map as a JSON object string. */
    public static String toJsonString(Map<String, ?> map) {
        return new JSONObject(map).toString();
    }
}
