/*
 * Controls a group of top views shown over an activity, hiding and showing them with jump
 * animations and, in full screen, pushing them down by the status bar height. An instance is made
 * on the main thread through create, given its views with setTargetViews, and then driven by
 * update or by the show and dismiss methods. Showing with the status bar adds
 * FLAG_FORCE_NOT_FULLSCREEN and asks StatusBarHeightHelper for the height, which becomes each
 * view's top margin; dismissing with restore clears that flag again. The show, hide and flag
 * methods first check isActivityAlive, so they do nothing after release or off the main thread.
 */
package com.tormelin.common;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tormelin.R;
import com.tormelin.setting.ReadSettings;

import display.DensityUtil;

public class StatusBarTrustee {
    public static final int MAX_TOP_MARGIN = 1020;
    /**
     * Half of this value, 50 ms, is the start delay of the show animation.
     */
    public static final int ANIMATION_OFFSET = 100;
    public Activity activity;
    public Animation showAnimation;
    public Animation hideAnimation;
    public View[] targetViews;
    /**
     * Told about each non-null target view on every hide or show pass, whether or not that view's
     * visibility changed.
     */
    public ViewStateListener viewStateListener;

    public StatusBarTrustee(Activity activity) {
        this.activity = activity;
        initAnimations();
    }

    public interface ViewStateListener {
        void onViewHidden(View view);
        void onViewShown(View view);
    }

    /**
     * Throws for a null activity or when called off the main thread; it is declared to throw
     * Throwable, so callers must handle that.
     */
    public static StatusBarTrustee create(Activity activity) throws Throwable {
        if (activity == null) {
            throw new NullPointerException("activity is null");
        }

        if (DensityUtil.isMainThread() == false) {
            throw new RuntimeException("StateBarTrusteer need to running in main thread!");
        }

        return new StatusBarTrustee(activity);
    }

    public void setTargetViews(View... views) {
        this.targetViews = views;
    }

    /**
     * Gate for all view and window work: false after release, once the activity is finishing, or
     * on any thread other than main.
     */
    public final boolean isActivityAlive() {
        return (activity != null && activity.isFinishing() == false && DensityUtil.isMainThread());
    }

    /**
     * Always asks for an animated hide; whether the animation plays still depends on the settings
     * check in hideViews.
     */
    public void dismiss(boolean animated, boolean isRestore) {
        dismissAndRestoreFlags(animated, isRestore, true);
    }

    /**
     * The views are hidden even when isRestore is false; only the window flag step depends on it.
     * The flag is left in place on devices whose manufacturer string contains the checked name,
     * matching setVisibleWithStatusBar, which skips adding it there.
     */
    public void dismissAndRestoreFlags(boolean animated, boolean isRestore, boolean hideAnimated) {
        if (isActivityAlive() == false)
            return;

        hideViews(hideAnimated);

        if (isRestore == false)
            return;

        if (Build.MANUFACTURER.contains("Meizu") == false) {
            Window window = activity.getWindow();
            int forceNotFullScreenFlag = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            window.clearFlags(forceNotFullScreenFlag);
        }
    }

    /**
     * Loads both jump animations from resources and sets each duration to 200 ms; it runs from the
     * constructor, so the activity must already be assigned.
     */
    public final void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(activity, R.anim.show_jump_top_anim);
        showAnimation.setStartOffset(ANIMATION_OFFSET / 2);
        showAnimation.setDuration(200L);

        hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.hide_jump_top_anim);
        hideAnimation.setDuration(200L);
    }

    /**
     * Views that are already GONE get no animation but are still reported to the listener. The
     * hide animation plays only when requested, loaded, and not disabled in ReadSettings.
     */
    public final void hideViews(boolean animated) {
        if (isActivityAlive() == false) {
            return;
        }

        if (targetViews == null) {
            return;
        }

        for (View view : targetViews) {
            if (view != null) {
                if (view.getVisibility() != View.GONE) {
                    view.setVisibility(View.GONE);
                    if (animated && hideAnimation != null && ReadSettings.getInstance().isAnimationDisabled() == false) {
                        view.startAnimation(hideAnimation);
                    }
                }
                
                if (viewStateListener != null) {
                    viewStateListener.onViewHidden(view);
                }
            }
        }
    }

    /**
     * marginTop is in pixels and becomes each view's top margin unless SmartBarUtils reports that
     * translucent mode applies. The show animation runs only for views that were not visible, and,
     * unlike in hideViews, no ReadSettings check is made.
     */
    public final void showViews(int marginTop) {
        if (isActivityAlive() == false) {
            return;
        }
        
        if (targetViews == null) {
            return;
        }
        
        for (View view : targetViews) {
            if (view != null) {
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                    view.startAnimation(showAnimation);
                }

                if (!SmartBarUtils.isTranslucentApply()) {
                    applyTopMargin(view, marginTop);
                }

                if (viewStateListener != null) {
                    viewStateListener.onViewShown(view);
                }
            }
        }
    }

    /**
     * Shows or hides the top views with the reader menu. Shown in full screen, the status bar is
     * brought back with them; hidden in full screen, the window flags are restored.
     */
    public void update(boolean showing, boolean fullScreen, boolean animated) {
        if (showing) {
            if (fullScreen) {
                setVisibleWithStatusBar(true);
            } else {
                showViews(0);
            }
        } else {
            dismiss(animated, fullScreen);
        }
    }

    /**
     * Drops the references; afterwards isActivityAlive is false, so every guarded method returns
     * at once.
     */
    public void release() {
        activity = null;
        targetViews = null;
        viewStateListener = null;
    }

    /**
     * The view's layout params must be MarginLayoutParams or the cast throws; only the params
     * object is changed here.
     */
    public final void applyTopMargin(View view, int top) {
        if (view == null)
            return;

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = top;
    }

    public void setViewStateListener(ViewStateListener viewStateListener) {
        this.viewStateListener = viewStateListener;
    }

    /**
     * 只搞定 顶上菜单的高度问题
     */
    public void applyTopMarginWhenReady() {
        // Adds the flag on every device, unlike setVisibleWithStatusBar. The views are shown with
        // the height as their top margin, possibly before this method returns when the height is
        // already known.
        if (isActivityAlive() == false) {
            return;
        }

        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        StatusBarHeightHelper.fetchStatusBarHeight(activity, new StatusBarHeightHelper.HeightCallback() {
            @Override
            public void onHeightReady(int height) {
                showViews(height);
            }
        });
    }

    /**
     * 全屏 带状态栏显示
     */
    public void setVisibleWithStatusBar(boolean bVisible) {
        if (isActivityAlive() == false) {
            return;
        }

        if (bVisible) {
            // Keeps the status bar shown over the full-screen window; skipped on devices that
            // match the manufacturer check.
            if (Build.MANUFACTURER.contains("Meizu") == false) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }

            StatusBarHeightHelper.fetchStatusBarHeight(activity, new StatusBarHeightHelper.HeightCallback() {
                @Override
                public void onHeightReady(int height) {
                    // Same manufacturer check: on matching devices the views get no top margin
                    // even though a height was fetched.
                    if (Build.MANUFACTURER.contains("Meizu")) {
                        showViews(0);
                    } else {
                        showViews(height);
                    }
                }
            });
        } else {
            // Hidden status bar: the views are shown with no top margin and the window flags stay
            // as they are.
            showViews(0);
        }
    }
}
