package com.tormelin.frameutil;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.tormelin.resources.AppResources;

/**
 * Resource lookups through the app-wide resources of {@link AppResources}, so values replaced
 * by the dynamic resource layer are used.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int resId) {
        return AppResources.get().getString(resId);
    }

    public static boolean getBoolean(int resId) {
        return AppResources.get().getBoolean(resId);
    }

    /** Same as {@link #getBoolean(int)}. */
    public static boolean getBool(int resId) {
        return getBoolean(resId);
    }

    /**
     * Id of the resource with this type and name. Outside day mode the "_night" variant is taken
     * when the app has one; defId when neither exists.
     */
    public static int getResId(String type, String name, int defId, boolean dayMode) {
        String packageName = AppResources.getContext().getPackageName();
        int id = 0;
        if (!dayMode) {
            id = AppResources.get().getIdentifier(name + "_night", type, packageName);
        }
        if (id == 0) {
            id = AppResources.get().getIdentifier(name, type, packageName);
        }
        return id != 0 ? id : defId;
    }

    public static int getInteger(int resId) {
        return AppResources.get().getInteger(resId);
    }

    /** The array's integers; items that reference a resource (such as @id/x) give that resource's id. */
    public static int[] getIntArray(int resId) {
        android.content.res.TypedArray array = AppResources.get().obtainTypedArray(resId);
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.getResourceId(i, 0);
            if (values[i] == 0) {
                values[i] = array.getInt(i, 0);
            }
        }
        array.recycle();
        return values;
    }

    public static int getColor(int resId) {
        return ResourcesCompat.getColor(AppResources.get(), resId, AppResources.getContext().getTheme());
    }

    public static float getDimension(int resId) {
        return AppResources.get().getDimension(resId);
    }

    /** Same as {@link #getDimension(int)}. */
    public static float getDimen(int resId) {
        return getDimension(resId);
    }

    /** Same as {@link #getDimension(int)}. */
    public static float getDimensionFloat(int resId) {
        return getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return AppResources.get().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ResourcesCompat.getDrawable(AppResources.get(), resId, AppResources.getContext().getTheme());
    }

    /** A tinted copy of the drawable; the shared drawable state is not changed. */
    public static Drawable getTintedDrawable(int color, int resId) {
        Drawable drawable = getDrawable(resId);
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, ColorStateList.valueOf(color));
        return wrapped;
    }

    /** Same as {@link #getTintedDrawable(int, int)}. */
    public static Drawable tintDrawable(int color, int resId) {
        return getTintedDrawable(color, resId);
    }
}
