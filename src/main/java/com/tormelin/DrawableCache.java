/*
 * Caches tinted drawables per activity so repeated requests for the same resource and color reuse
 * one Drawable object. getCachedDrawable resolves the view's activity and finds or creates that
 * activity's inner cache under a lock on the outer map. It then tints and stores the drawable
 * under a lock on the inner cache. Entries stay until removeActivityCache or clearCache drops
 * them.
 */
package com.tormelin;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.tormelin.frame.ActivityUtils;
import com.tormelin.frameutil.ResourceUtils;
import drawable.DrawableUtils;

/**
 * Drawable缓存工具类
 * 按Activity维度缓存Drawable，支持按主题色区分
 * 避免重复创建和着色Drawable
 */
public class DrawableCache {
    
    /** 缓存结构：Activity哈希码 -> (资源ID + 颜色值 -> Drawable) */
    public static SparseArray<SparseArray<Drawable>> drawableCache = new SparseArray<SparseArray<Drawable>>();

    /**
     * 获取缓存的Drawable
     * 用themeColor对resourceId的Drawable着色，并缓存到view所在Activity维度的缓存中
     * 
     * @param view 需要设置Drawable的控件
     * @param themeColor 主题色，用于Drawable着色
     * @param resourceId 资源ID
     * @return 处理后的Drawable，如果themeColor为0则返回未着色的Drawable
     */
    public static Drawable getCachedDrawable(View view, int themeColor, @DrawableRes int resourceId) {
        // A zero color skips tinting and caching, and a view with no activity gets a freshly
        // tinted, uncached drawable.
        if (themeColor == 0) {
            return ResourceUtils.getDrawable(resourceId);
        }
        
        Activity activity = ActivityUtils.getActivity(view);
        if (activity == null) {
            return DrawableUtils.tint(themeColor, ResourceUtils.getDrawable(resourceId));
        }
        
        Drawable drawable;
        int activityKey = activity.hashCode();
        SparseArray<Drawable> activityCache;
        synchronized (drawableCache) {
            activityCache = drawableCache.get(activityKey);
            if (activityCache == null) {
                activityCache = new SparseArray<Drawable>();
                drawableCache.put(activityKey, activityCache);
            }
        }
        synchronized (activityCache) {
            // The inner key is the int sum of resource ID and color, wrapping on overflow. The
            // same Drawable instance is handed to every caller with that key, so any state changed
            // on it is seen by all of them.
            int drawableKey = resourceId + themeColor;
            drawable = activityCache.get(drawableKey);
            if (drawable == null) {
                drawable = DrawableUtils.tint(themeColor, ResourceUtils.getDrawable(resourceId));
                activityCache.put(drawableKey, drawable);
            }
        }
        return drawable;
    }

    /**
     * 清空所有Drawable缓存
     */
    public static void clearCache() {
        synchronized (drawableCache) {
            drawableCache.clear();
        }
    }

    /**
     * 移除指定Activity的缓存
     * 实现按Activity维度回收Drawable缓存
     * 
     * @param activity 要移除缓存的Activity
     */
    public static void removeActivityCache(Activity activity) {
        if (activity == null) {
            return;
        }
        
        int activityKey = activity.hashCode();
        // Only the outer map is locked here, so a thread already holding the inner lock finishes
        // its work on the removed array.
        synchronized (drawableCache) {
            drawableCache.remove(activityKey);
        }
    }
}
