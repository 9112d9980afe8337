/*
 * Shows a reward-ad entry that can be watched several times. When showType is 2 it uses
 * panelTypeTwo with a star message; otherwise it uses panelTypeOne, with a "(current/max)" count
 * and a cooldown bar drawn by a ClipDrawable. register() subscribes to AdvertiseObserverHub
 * progress and to the activity lifecycle, and onDestroy removes both. onProgress decides between
 * two states. During a cooldown the mask is shown, the bar shrinks and the sliding highlight
 * stops. Otherwise the highlight runs. initViews has to run before progress or clicks, because it
 * finds the views and creates progressDrawable through updateBackground.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tormelin.ActivityHelper;
import com.tormelin.R;
import com.tormelin.analytics.ActionTracker;
import com.tormelin.analytics.AnalyticsEventFactory;
import com.tormelin.analytics.AnalyticsLogger;
import com.tormelin.bookread.text.advertise.AdvertiseObserverHub;
import com.tormelin.common.ToastHelper;
import com.tormelin.frameutil.ClickUtils;
import com.tormelin.frameutil.SpanTextUtils;
import com.tormelin.mainutil.tutil.MainUtil;
import com.tormelin.netprotocol.ProtocolData;
import drawable.DrawableUtils;
import com.tormelin.widgets.SpaceView;
import com.tormelin.zone.ndaction.NdActionHelper;

/**
 * The holder is a progress observer, the click listener for both panels, and a lifecycle observer.
 * register and onDestroy attach and detach the progress and lifecycle roles as a pair.
 */
public class WatchMultiAdPartDHolder extends AdMultiPartHolder implements AdvertiseObserverHub.ProgressObserver, View.OnClickListener, LifecycleEventObserver {
    TextView starMessage;
    ClipDrawable progressDrawable;
    ImageView starIcon;

    ImageView highlight;
    private Animation slideAnimation;

    View panelTypeOne;
    View panelTypeTwo;
    FrameLayout highlightPanel;

    TextView message;
    SpaceView mask;
    /**
     * Set once the rounded outline is installed on highlightPanel, so the provider is created only
     * one time.
     */
    private boolean outlineApplied = false;
    private Context context;
    /**
     * Tracks whether slideAnimation is running, so starting and stopping it are not repeated.
     */
    private boolean highlighting;

    public WatchMultiAdPartDHolder(ViewStub viewStub, AdMultiPartHolder.Callback divider) {
        super(viewStub, divider);

        setAutoShow(true);

        context = viewStub.getContext();
    }

    @Override
    public void onDestroy() {
        stopHighlight();

        AdvertiseObserverHub.removeObserver(this);
        Activity activity = ActivityHelper.getActivity(this.rootView);
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().removeObserver(this);
        }
    }

    @Override
    public void onProgress(long progress, long total) {
        if(!isViewReady())
            return;

        if (!isShowing()) {
            // While the entry is not showing, only a reset (progress 0) changes anything: it hides
            // the mask.
            if (progress == 0)
                mask.setVisibility(View.INVISIBLE);
            return;
        }

        // A cooldown counts as running only for showType 1 with watches left and progress above 0.
        // For example, showType 1, max 3, current 1 and progress 500 gives true; current 3 gives
        // false.
        boolean watching = data.showType == 1 && data.maxWatchNum > 1 && data.currentWatchNum < data.maxWatchNum && progress > 0;

        if (watching) {
            stopHighlight();
        } else {
            startHighlight();
        }
        // The mask is visible exactly while watching, and onAction uses that visibility to decide
        // whether to restart the highlight.
        mask.setVisibility(watching ? View.VISIBLE : View.INVISIBLE);
        if (watching) {
            updateProgress(progress, total);
        }
    }

    public void register() {
        AdvertiseObserverHub.addObserver(this);
        Activity activity = ActivityHelper.getActivity(rootView);
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
    }

    @Override
    protected void bindContent(View view, ProtocolData.AdmobAdDto20018 totalData) {
        bindAdContent(totalData);
    }

    public void updateBackground() {
        ProtocolData.AdmobAdDto20018 data = getData();
        boolean activated = isActive();

        int radius = MainUtil.dp2px(15);

        // For showType 2, only the star message gets a rounded fill and stroke. Every other type
        // gets a stroked mask and a fill clipped by level on the message.
        if (data.showType == 2) {
            GradientDrawable drawable = DrawableUtils.createRoundDrawable(context, Color.parseColor(activated ? "#ccFFF3E1" : "#33FFF3E1"), Color.parseColor(!activated ? "#1affdec2" : "#ccffdec2"), MainUtil.dp2px(1), radius);
            starMessage.setBackground(drawable);
        } else {
            // The fill and stroke alphas depend on isActive, so a change of activation needs
            // another call here.
            GradientDrawable drawable1 = DrawableUtils.createCornerDrawable(context, 0, Color.parseColor(!activated ? "#1affdec2" : "#ccffdec2"), MainUtil.dp2px(1), new float[]{0, 0, radius, radius, radius, radius, 0, 0});
            mask.setBackground(drawable1);

            GradientDrawable drawable = DrawableUtils.createCornerDrawable(context, Color.parseColor(activated ? "#ccFFF3E1" : "#33FFF3E1"), 0, MainUtil.dp2px(1), new float[]{0, 0, radius, radius, radius, radius, 0, 0});
            drawable.setUseLevel(true);
            // The clip is horizontal from the left. Level L shows L/10000 of the width, so 10000
            // is the full bar and 0 is empty.
            progressDrawable = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            // Each call replaces the drawable at full level, so refreshView clears a partly drawn
            // bar until the next onProgress.
            progressDrawable.setLevel(maxLevel);

            message.setBackground(progressDrawable);
        }
    }

    private void bindAdContent(ProtocolData.AdmobAdDto20018 data) {
        boolean activated = isActive();

        if (highlight != null) {
            // The highlight is fully opaque (255) when active and dimmed to 38 when not.
            highlight.setImageAlpha(activated ? 255 : 38);
        }

        // The max is clamped to at least 1. The count suffix appears only when more than one watch
        // is allowed: current 2 and max 5 append "  (2/5)" in the accent color.
        int max = Math.max(data.maxWatchNum, 1);
        int i = data.currentWatchNum;
        int color = Color.parseColor("#fb9a35");

        if (max > 1) {
            SpannableString s = SpanTextUtils.createSpan(context, "  (" + i + "/" + max + ")", 0, color, 0);
            SpannableStringBuilder builder = new SpannableStringBuilder(data.titleFirstLine).append(s);
            message.setText(builder);
        } else {
            message.setText(data.titleFirstLine);
        }

        starMessage.setText(SpanTextUtils.colorize(context, data.titleFirstLine, color));

        boolean hide = data.showType == 2;

        panelTypeOne.setVisibility(hide ? View.GONE : View.VISIBLE);
        panelTypeTwo.setVisibility(hide ? View.VISIBLE : View.GONE);

        // Both panels carry the field this.data as their tag, and onClick reads it back.
        panelTypeOne.setTag(R.id.style_click_wrap_data, this.data);
        panelTypeTwo.setTag(R.id.style_click_wrap_data, this.data);

        // Each bind hides the mask with GONE, and onProgress later switches it between VISIBLE and
        // INVISIBLE.
        mask.setVisibility(View.GONE);
    }

    private void stopHighlight() {
        // clearAnimation runs only while the highlight is active, and the flag is reset either
        // way.
        if (highlighting) {
            highlight.clearAnimation();
        }
        highlighting = false;
    }

    @Override
    public void onAction() {
        ProtocolData.AdmobAdDto20018 data = this.data;
        if(!isViewReady())
            return;

        if(data == null)
            return;

        // The listener is told first, then the action link is prepared, logged and tracked.
        AdPartListener listener = this.partListener;
        if(listener != null) {
            listener.onAdAction(this.rootView, this.data);
        }

        NdActionHelper.prepare((data).ndactionLink);

        // showType 1 is logged as reward type 1, and every other type as 3.
        int rewardType = (data).showType == 1 ? 1 : 3;

        AnalyticsLogger.logEvent(AnalyticsEventFactory.create(50330000, "rewardAd", (data).unitID, rewardType), null);
        ActionTracker.trackAction(this.rootView, (data).ndactionLink);

        // The highlight restarts only when no cooldown mask is showing.
        if (mask.getVisibility() != View.VISIBLE) {
            startHighlight();
        }
    }

    @Override
    protected void initViews(View view) {
        panelTypeOne = view.findViewById(R.id.panel_type_1);
        panelTypeTwo = view.findViewById(R.id.panel_type_2);
        highlightPanel = view.findViewById(R.id.panel_high_light);

        starMessage = view.findViewById(R.id.star_message);
        starIcon = view.findViewById(R.id.star_icon);

        mask = view.findViewById(R.id.mask);

        message = view.findViewById(R.id.message);
        highlight = view.findViewById(R.id.high_light);

        panelTypeTwo.setOnClickListener(this);
        panelTypeOne.setOnClickListener(this);

        // The animation is loaded once here and reused by every startHighlight.
        slideAnimation = AnimationUtils.loadAnimation(context, R.anim.animate_translate_x_100_500);

        updateBackground();
    }

    @Override
    public void onClick(View v) {
        if(!ClickUtils.isClickAllowed(v.hashCode(), 1000)) {
            return;
        }

        ProtocolData.AdmobAdDto20018 data = (ProtocolData.AdmobAdDto20018) v.getTag(R.id.style_click_wrap_data);

        if(data == null) {
            return;
        }

        // A showType 1 click is refused while the bar is refilling. For example, progress 3000 of
        // 10000 leaves the level at 7000, which is below 10000, so the freezing tip is shown and
        // watchAd is not called.
        if (data.showType == 1 && progressDrawable.getLevel() < maxLevel) {
            ToastHelper.showTip(R.string.watch_freezing_toast);
            return;
        }

        this.watchAd(data);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // The highlight stops on pause, and nothing here restarts it on resume; the next
        // onProgress or onAction does that.
        if (event == Lifecycle.Event.ON_PAUSE) {
            stopHighlight();
        }
    }

    /**
     * 10000 matches the full level of a ClipDrawable.
     */
    public int maxLevel = 10000;

    private void updateProgress(long progress, long total) {
        if (rootView == null) {
            return;
        }

        int cur = progressDrawable.getLevel();

        // Progress counts up, so the bar shrinks as it grows. For example, progress 2500 of 10000
        // gives level 7500, and progress equal to total gives 0.
        int newLevel = maxLevel - (int) ((progress * maxLevel) / total);

        progressDrawable.setLevel(newLevel);

        // notify only when the level crosses a 200-step boundary
        if ((cur / 200) != (newLevel / 200)) {
            // For example, a drop from 7500 to 7350 moves the bucket from 37 to 36 and notifies,
            // while 7500 to 7450 stays at 37 and does not.
            progressListener.onLevelChanged();
        }
    }

    @Override
    public void refreshView() {
        if (data == null) {
            return;
        }
        // Rebinding first refreshes the texts and alpha, and updateBackground then rebuilds the
        // drawables from the current activation.
        bindAdContent(data);
        updateBackground();
    }

    private void startHighlight() {
        if (!outlineApplied) {
            outlineApplied = true;
            highlightPanel.setClipToOutline(true);
            highlightPanel.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline rounds highlightPanel with 15dp corners, so the sliding
                    // highlight is clipped inside it.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), MainUtil.dp2px(15));
                }
            });
        }

        // Starting only when not already highlighting keeps repeated onProgress calls from
        // restarting the slide from its first frame.
        if (!highlighting) {
            if(highlight != null) {
                highlight.startAnimation(slideAnimation);
            }
            highlighting = true;
        }
    }
}
