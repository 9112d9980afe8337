package density;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.TypedValue;
import android.view.View;

import display.DensityUtil;

/**
 * dp/sp conversion in the float and context-taking forms some screens use, plus checks for
 * activities and views that are gone. Conversions go through {@link DensityUtil}.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /** dp to pixels, unrounded. */
    public static float dp(float dp) {
        return DensityUtil.dp2pxFloat(dp);
    }

    /** dp to pixels with the given context's metrics, rounded to the nearest pixel. */
    public static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dp2px(float dp) {
        return DensityUtil.dp2px(dp);
    }

    /** Same as {@link #dp2px(float)}. */
    public static int dpToPx(float dp) {
        return DensityUtil.dp2px(dp);
    }

    /** Same as {@link #dp(Context, float)}. */
    public static int dpToPx(Context context, float dp) {
        return dp(context, dp);
    }

    /** Same as {@link #dp(float)}. */
    public static float dpToPxFloat(float dp) {
        return DensityUtil.dp2pxFloat(dp);
    }

    /** sp to pixels (follows the user's font scale), unrounded. */
    public static float spFloat(float sp) {
        return DensityUtil.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /** Same as {@link #spFloat(float)}. */
    public static float sp2px(float sp) {
        return spFloat(sp);
    }

    /** Same as {@link #spFloat(float)}. */
    public static float spToPx(float sp) {
        return spFloat(sp);
    }

    /** True when the activity is null, finishing or destroyed. */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** True when the view is null or belongs to an activity that is finishing or destroyed. */
    public static boolean isInvalid(View view) {
        if (view == null) {
            return true;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return isDestroyed((Activity) context);
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
