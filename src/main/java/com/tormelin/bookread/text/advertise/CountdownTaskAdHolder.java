/*
 * Shows a reading-time task chip whose progress fill grows while a countdown runs. It then
 * switches to a completed style, and a tap on it opens the task link, clears the holder and
 * notifies the close listener. bindView starts a one-second CountDownTimer whose length is capped
 * by a stored maximum. Each tick decrements the task's needSeconds and moves the clip level, and
 * the finish callback applies the complete style and may call the listener's onFinish. Timer
 * callbacks go through a weak reference and do nothing once the holder is collected or its
 * activity is destroyed.
 */
package com.tormelin.bookread.text.advertise;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.R;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.data.SpecialTask;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import util.ActivityUtil;
import util.ThreadUtils;
import viewholder.BindableViewHolder;
import display.DensityUtil;
import logging.ErrorLogger;
import action.ActionHelper;
import com.tormelin.frameutil.ResourceUtils;
import prefs.AppPrefs;
import drawable.DrawableUtils;

import java.lang.ref.WeakReference;

public class CountdownTaskAdHolder extends ReadTaskAdHolder<SpecialTask> {

    /**
     * At most one timer runs at a time, because bindView cancels the old one before creating
     * another.
     */
    public CountDownTimer countDownTimer;
    /**
     * A left-anchored horizontal clip; its level (0 to 10000) sets the filled fraction, and it is
     * layered over the unfinished background.
     */
    public ClipDrawable progressDrawable;
    public final BindableViewHolder.OnCloseListener closeListener;

    /**
     * Upper bound, in seconds, on a countdown's length. It is read from preferences with a default
     * of 50.
     */
    public int maxTurnSeconds = 0;
    /**
     * Limits calls to the listener's onFinish. Starting at 3, the calls happen at 3, 2, 1 and 0,
     * so there are at most four, and the check for below zero stops any more.
     */
    public int remainingCloses = 3;

    public CountdownTaskAdHolder(AsyncViewStub viewStub, ReadPageAdManager.AdListener2 listener, BindableViewHolder.OnCloseListener closeListener) {
        super(viewStub, listener);
        this.closeListener = closeListener;
        maxTurnSeconds = AppPrefs.getPrefs().getInt("KEY_MAX_TURN_PAGES_TIME_SEC", 50);
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void initView(@NonNull View view) {
        // The base class creates the binding, which the lines below use.
        super.initView(view);

        Context context = view.getContext();
        Drawable backgroundDrawable = DrawableUtils.createSelector(
                DrawableUtils.createRoundedDrawable(context, Color.parseColor("#e2e2e2"), 0, 0, ActivityUtil.dipToPx(10)),
                DrawableUtils.createRoundedDrawable(context, Color.parseColor("#b3434343"), 0, 0, ActivityUtil.dipToPxByContext(ThreadUtils.context, 10))
        );

        // A ClipDrawable starts at level 0, so nothing of the fill is drawn until the first tick.
        progressDrawable = new ClipDrawable(backgroundDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // 9 sp is converted to pixels and applied in pixel units.
        binding.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.spToPixel(9.0f));
        binding.text.setPadding(ActivityUtil.dipToPxByContext(ThreadUtils.context, 5), 0, 0, 0);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!ActivityUtil.canClick(v.hashCode(), 1000)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                SpecialTask task = getData();
                if (task == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The task is not finished yet, so the tap is only tracked.
                if (task.needSeconds > 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                ActionHelper.openLink(v, task.link, null);
                // Clearing the data empties this holder, so ActivityInfoAdHolder.isAvailable can
                // pass. onClose then makes the banner re-check its visibility.
                bindData(null);
                closeListener.onClose();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void onCountdownFinished() {
        cancelTimer();
        if (binding == null) {
            return;
        }

        SpecialTask specialTask = getData();
        if (specialTask == null) {
            return;
        }

        applyCompleteStyle();

        if (remainingCloses < 0) {
            return;
        }

        // The listener fires only once needSeconds itself has reached zero. With a capped
        // countdown (needSeconds 120, cap 50), it stays above zero and no event is sent, though
        // the style above already switched to complete.
        if (specialTask.needSeconds <= 0) {
            if (listener != null) {
                listener.onFinish();
            }
            remainingCloses--;
        }
    }

    public final void onCountdownTick() {
        if (binding == null) {
            return;
        }

        SpecialTask specialTask = getData();
        if (specialTask == null) {
            return;
        }

        // This decrements the field on the bound task object itself, so the progress stays in that
        // object if it is bound again.
        specialTask.needSeconds--;

        // Example: totalSeconds 60 and needSeconds 45 after the decrement give 1 - 0.75 = 0.25,
        // which is level 2500, a quarter filled.
        int level = Math.round((1 - (specialTask.needSeconds * 1.0f / specialTask.totalSeconds)) * 10000);
        progressDrawable.setLevel(level);
    }

    @Override
    public void refreshView() {
        if (binding == null) {
            return;
        }

        SpecialTask data = getData();
        if (data == null) {
            return;
        }

        boolean isNightMode = isNightMode();
        // The layout's selected state follows day mode, which picks between the two drawables of
        // each selector background.
        binding.layout.setSelected(!isNightMode);

        // Tasks with no seconds left are drawn complete; all others are drawn with the progress
        // layer.
        updateStyle(data.needSeconds <= 0);
    }

    public final void updateStyle(boolean isComplete) {
        if (binding == null) {
            return;
        }

        boolean isNightMode = isNightMode();

        int drawableId;
        if (isComplete) {
            drawableId = isNightMode ? R.drawable.read_time_right_top_complete_icon : R.drawable.read_time_right_top_complete_icon_night;
        } else {
            drawableId = isNightMode ? R.drawable.read_time_right_top_icon : R.drawable.read_time_right_top_icon_night;
        }

        try {
            binding.icon.setImageResource(drawableId);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        if (isComplete) {
            // The arrow drawable shows only in the complete state.
            Drawable drawable = ResourceUtils.getDrawable(isNightMode ? R.drawable.read_time_special_go : R.drawable.read_time_special_go_night);
            if (drawable != null) {
                drawable.setBounds(0, 0, (int) binding.text.getTextSize() / 2, (int) binding.text.getTextSize() / 2);
            }
            binding.text.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            binding.text.setCompoundDrawablePadding(ActivityUtil.dipToPx(5));
            binding.text.setTextColor(Color.parseColor(isNightMode ? "#FFFFFF" : "#deffffff"));
        } else {
            // Removes the arrow and its padding so that an unfinished task drops any leftovers
            // from the complete style.
            binding.text.setCompoundDrawables(null, null, null, null);
            binding.text.setCompoundDrawablePadding(0);
            binding.text.setTextColor(Color.parseColor(isNightMode ? "#FF666666" : "#8b8b8b"));
        }

        Context context = getContext();
        Drawable background;
        if (isComplete) {
            Drawable backgroundDrawable = DrawableUtils.createRoundedDrawable(context, Color.parseColor("#FF7D26"), 0, 0, ActivityUtil.dipToPx(10));
            Drawable borderDrawable = DrawableUtils.createRoundedDrawable(context, Color.parseColor("#834013"), 0, 0, ActivityUtil.dipToPxByContext(ThreadUtils.context, 10));
            background = DrawableUtils.createSelector(backgroundDrawable, borderDrawable);
        } else {
            Drawable backgroundDrawable = DrawableUtils.createRoundedDrawable(context, Color.parseColor("#f1f1f1"), 0, 0, ActivityUtil.dipToPx(10));
            Drawable borderDrawable = DrawableUtils.createRoundedDrawable(context, Color.parseColor("#40525252"), 0, 0, ActivityUtil.dipToPxByContext(ThreadUtils.context, 10));
            background = DrawableUtils.createSelector(backgroundDrawable, borderDrawable);
            // The progress clip is layered above the selector, but only in the unfinished state.
            background = new LayerDrawable(new Drawable[]{background, progressDrawable});
        }

        binding.layout.setBackground(background);
    }

    @Override
    public boolean isAvailable(SpecialTask data) {
        // A status of -1 makes the task unavailable whatever the visible flag says.
        if (data == null || data.specialTaskStatus == -1) {
            return false;
        }

        return super.isAvailable(data);
    }

    public final void applyCompleteStyle() {
        if (binding == null) {
            return;
        }
        updateStyle(true);
    }

    @Override
    public void bindView(View view, SpecialTask data) {
        cancelTimer();

        // Example: needSeconds 30 with a cap of 50 gives 30. The pre-increment makes the timer
        // 31000 ms with 1000 ms ticks. A value of zero or less starts no timer, and the old one is
        // already cancelled.
        int tempNeedSeconds = Math.min(data.needSeconds, maxTurnSeconds);
        if (tempNeedSeconds > 0) {
            // The weak reference lets the holder be collected while the timer is still pending.
            WeakReference<CountdownTaskAdHolder> ref = new WeakReference<>(this);
            countDownTimer = new CountDownTimer(1000L * ++tempNeedSeconds, 1000L) {
                @Override
                public void onFinish() {
                    CountdownTaskAdHolder h = ref.get();
                    if (h == null) {
                        return;
                    }
                    Activity activity = h.getActivity();
                    // Callbacks stop touching views once the activity is destroyed.
                    if (ActivityUtil.isActivityDestroyed(activity)) {
                        return;
                    }
                    h.onCountdownFinished();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    CountdownTaskAdHolder h = ref.get();
                    if (h == null) {
                        return;
                    }
                    Activity activity = h.getActivity();
                    if (ActivityUtil.isActivityDestroyed(activity)) {
                        return;
                    }
                    h.onCountdownTick();
                }
            };

            countDownTimer.start();
        }

        binding.text.setText(data.title);
        updateMargin();
    }
}
