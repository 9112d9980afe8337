/*
 * Shows a floating gift icon with a seconds countdown over an activity's content view for the
 * current reward, and handles its tracking and clicks. setReward or showReward stores the reward,
 * and resume rebuilds the overlay through updateFloatView. That method inflates the layout once,
 * paints the seconds, starts the CountDownWorker and applies page visibility. Worker ticks feed
 * updateSeconds, which swaps backgrounds, shakes the icon in the last ten seconds and, at -1,
 * posts refreshTask to dismiss after two seconds. A click records a click event, runs the
 * source-specific action and clears the shared reward state.
 */
package com.tormelin.bookread.text.rewards;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.bookread.text.readfile.ReadLine;
import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.bookshelf.BookShelfActivity;
import com.tormelin.common.ThemeUtil;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.databinding.LayoutActivityCountDownFloatBinding;
import com.tormelin.frame.activity.NightModeActivity;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.home.Changdu;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.BuyNowEntranceVo;
import com.tormelin.netprotocol.data.CardInfo;
import com.tormelin.netprotocol.data.LimitFreeCardAdReductionVo;
import com.tormelin.pay.CountDownWorker;
import com.tormelin.pay.CountDownCallback;
import com.tormelin.widgets.PanelVisibilityWatcher;
import com.tormelin.zone.BookStoreActivity;
import com.tormelin.zone.ndaction.RequestPayNdAction;

import display.DensityUtil;

import java.lang.ref.WeakReference;

import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;

import drawable.DrawableUtils;

import action.ActionHelper;
import action.ActivityConverter;

import strings.StringUtils;

import util.ActivityUtil;
import util.ThreadUtils;

import rechargeshop.CardRewardRouter;

public class CountDownFloatController implements CountDownCallback, View.OnClickListener {

    /**
     * Current reward, and its source picks the data type: source 2 means data holds a
     * LimitFreeCardAdReductionVo, any other source a ProtocolData.Response_3709.
     */
    public RewardInfo reward;
    public Activity activity;
    /**
     * Created lazily in startCountDown and dropped when the overlay is removed, so each show
     * starts with a fresh worker.
     */
    public CountDownWorker countDownWorker;
    // 摇晃动画
    public ObjectAnimator rotateAnimator;

    public final RefreshTask refreshTask;
    public LayoutActivityCountDownFloatBinding binding;
    public PanelVisibilityWatcher.VisibilityListener visibilityListener;
    /**
     * Set only by resume and pause; while false, setReward stores the reward without touching the
     * view.
     */
    public boolean resumed;
    /**
     * Whether the overlay was last shown on an eligible page; exposure is tracked only on a
     * hidden-to-shown transition, and setReward resets this so a new reward is tracked again.
     */
    public boolean lastVisible;
    public PayManager.PayListener payCallback;
    /**
     * Gradients cached on first use in updateSeconds and nulled when the overlay is removed.
     */
    public Drawable brightBackground, overlayBackground, urgentBackground;

    public CountDownFloatController(Activity activity) {
        this(activity, null);
    }

    public CountDownFloatController(Activity activity, PanelVisibilityWatcher.VisibilityListener visibilityListener) {
        this.activity = activity;
        this.resumed = false;
        this.visibilityListener = visibilityListener;

        // The task reaches the controller through a weak reference, so a pending posted dismissal
        // does not keep the controller alive.
        WeakReference<CountDownFloatController> weakSelf = new WeakReference<>(this);
        refreshTask = new RefreshTask() {
            @Override
            public void execute() {
                CountDownFloatController self = weakSelf.get();
                if (self == null) {
                    return;
                }

                self.dismiss();
            }
        };
    }

    /**
     * Shown only while a reward exists and its endTime lies in the future. Any earlier worker,
     * animation and pending hide are stopped first, so a rebuild never leaves two countdowns
     * running.
     */
    private void updateFloatView() {
        boolean isVisible = reward != null && reward.endTime > System.currentTimeMillis();

        FrameLayout decorView = (FrameLayout) activity.findViewById(android.R.id.content);

        stopCountDown();

        if (isVisible) {
            // The layout is inflated and attached once; later calls reuse it and only refresh the
            // countdown.
            if (binding == null) {
                binding = LayoutActivityCountDownFloatBinding.inflate(activity.getLayoutInflater(), null, false);
                applyIcon(binding);
                applyTheme();

                // Both dimensions are MATCH_PARENT (-1), so the overlay covers the content view
                // and the icon is placed by its own margins.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
                lp.gravity = Gravity.CENTER;
                decorView.addView(binding.getRoot(), lp);

                binding.ivGift.setOnClickListener((View.OnClickListener) this);
                binding.tvCountDown.setOnClickListener((View.OnClickListener) this);
            }

            // Paints the current seconds at once so the view is correct before the worker's first
            // tick.
            refreshCountDown();
            startCountDown();

            updateVisibility();

            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(true);
            }
        } else {
            // Removing the overlay also drops the cached drawables and the worker, so the next
            // show rebuilds them with the theme current at that time.
            if (binding != null) {
                decorView.removeView(binding.getRoot());
                stopAnimation();

                brightBackground = null;
                urgentBackground = null;
                overlayBackground = null;
                countDownWorker = null;

                binding = null;
            }
        }
    }

    private void stopAnimation() {
        if (binding != null) {
            binding.ivGift.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    /**
     * The worker gets the remaining milliseconds computed from the absolute endTime, so a restart
     * after a pause resumes from the true remaining time rather than from a saved count.
     */
    private void startCountDown() {
        if (countDownWorker == null) {
            countDownWorker = new CountDownWorker(0);
        }
        countDownWorker.cancel();
        long endTime = reward == null ? 0 : reward.endTime;
        countDownWorker.start(binding.getRoot(), endTime - System.currentTimeMillis(), this);
    }

    // 倒计时图标
    public void applyIcon(LayoutActivityCountDownFloatBinding binding) {
        if (binding == null) {
            return;
        }

        if (reward == null) {
            return;
        }

        // Source 2 gets its own icon and an empty tag; other sources get the extra-chapter icon
        // and a tag naming its icon resources.
        if (reward.source == 2) {
            binding.ivGift.setImageResource(R.drawable.icon_gift_limit_card_discount);
            binding.ivGift.setTag("");
        } else {
            binding.ivGift.setImageResource(R.drawable.icon_extra_chapter_gift);
            binding.ivGift.setTag("src:icon_extra_chapter_gift,icon_extra_chapter_gift_night");
        }
    }

    public final void refreshCountDown() {
        // Adding 500 ms before integer division rounds to the nearest second: 12,600 ms left gives
        // 13,100 / 1000 = 13. A missing reward gives 0.
        int totalSeconds = reward == null ? 0 : (int) (((reward.endTime - System.currentTimeMillis()) + 500L) / 1000);
        // 更新UI
        updateSeconds(totalSeconds);
    }

    public final void updateSeconds(int seconds) {
        if (binding == null) {
            return;
        }

        // 秒数 >= 0 正常倒计时否则结束处理
        boolean isRemaining = seconds >= 0;

        // Negative seconds hide the text, both backgrounds and the icon together; only -1 then
        // schedules the dismissal below.
        binding.tvCountDown.setVisibility(isRemaining ? View.VISIBLE : View.GONE);

        binding.countDownBg.setVisibility(isRemaining ? View.VISIBLE : View.GONE);
        binding.countDownShine.setVisibility(isRemaining ? View.VISIBLE : View.GONE);

        binding.ivGift.setVisibility(isRemaining ? View.VISIBLE : View.GONE);
        if (isRemaining) {
            // 更新秒数显示
            if (seconds <= 10) {
                // Each gradient is built once per overlay lifetime and reused on every tick; ten
                // seconds or fewer selects the urgent one.
                if (urgentBackground == null) {
                    GradientDrawable urgentBackground = DrawableUtils.createGradient(activity,
                            new int[]{Color.parseColor("#ff6139"), Color.parseColor("#fb5b5b")},
                            GradientDrawable.Orientation.TL_BR
                    );
                    urgentBackground.setStroke(DensityUtil.dp2px(1.0f), Color.WHITE);
                    urgentBackground.setCornerRadius(ActivityUtil.dipToPx(ApplicationInit.context, 33.0f));

                    this.urgentBackground = urgentBackground;
                }
                binding.countDownBg.setBackground(urgentBackground);
            } else {
                if (brightBackground == null) {
                    GradientDrawable brightBackground = DrawableUtils.createGradient(activity,
                            new int[]{Color.parseColor("#ffd118"), Color.parseColor("#ffef85")},
                            GradientDrawable.Orientation.TL_BR
                    );
                    brightBackground.setStroke(DensityUtil.dp2px(1.0f), Color.WHITE);
                    brightBackground.setCornerRadius(ActivityUtil.dipToPx(ApplicationInit.context, 33.0f));

                    this.brightBackground = brightBackground;
                }
                binding.countDownBg.setBackground(brightBackground);
            }
            if (overlayBackground == null) {
                GradientDrawable overlayBackground = DrawableUtils.createGradient(activity,
                        new int[]{Color.parseColor("#99ffffff"), Color.parseColor("#00ffffff")},
                        GradientDrawable.Orientation.TOP_BOTTOM);
                overlayBackground.setCornerRadius(DensityUtil.dp2px(33.f));

                this.overlayBackground = overlayBackground;
            }
            binding.countDownShine.setBackground(overlayBackground);

            binding.tvCountDown.setText(seconds + "s");
            // Text colour switches at the same ten-second threshold as the background: 11 s keeps
            // the first colour, while 10 s turns white.
            binding.tvCountDown.setTextColor(seconds > 10 ? Color.parseColor("#f3272e") : Color.WHITE);
        }

        // Any pending dismissal is cancelled on each update, so a fresh tick after a restart
        // overrides a hide scheduled earlier.
        cancelRefreshTask();

        // The shake covers ten seconds and below, including the -1 completion value. Above ten,
        // pulseLevel is reset and the animation stopped, so the next entry into the last ten
        // seconds starts it again.
        if (seconds <= 10) {
            playShakeAnimation(seconds); // 秒数 <= 10 播放摇动动画
        } else {
            // 重置pulseLevel
            this.pulseLevel = -1;
            stopAnimation();
        }

        // Only the exact -1 sent by onComplete triggers the delayed dismissal; other negative
        // values just hide the views.
        if (seconds == -1) {
            // 开启定时取消任务
            scheduleHide();
        }
    }

    /**
     * Inside Changdu the overlay shows only while the current child is the bookshelf or book store
     * activity; in any other activity it always shows.
     */
    public void updateVisibility() {
        if (activity == null) {
            return;
        }

        if (binding == null) {
            return;
        }

        final boolean isHomeBookShelf;
        if (activity instanceof Changdu) {
            Activity homeChildActivity = ((Changdu) activity).getCurrentActivity();
            isHomeBookShelf = (homeChildActivity instanceof BookShelfActivity || homeChildActivity instanceof BookStoreActivity);
        } else {
            isHomeBookShelf = true;
        }

        binding.getRoot().setVisibility(isHomeBookShelf ? View.VISIBLE : View.GONE);

        // 首页/书城曝光
        if (lastVisible != isHomeBookShelf) {
            // Exposure fires only when visibility flips to shown, not on every call.
            if (isHomeBookShelf) {
                trackExposure(true);

                lastVisible = true;
            } else {
                lastVisible = false;
            }
        }
    }

    /**
     * Subclasses overriding this must call super so the reward state is cleared and the listener
     * is told the overlay is gone.
     */
    @CallSuper
    public void dismiss() {
        clearReward();

        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
    }

    /**
     * Clears the static state of the holder that matches the source before dropping the reward; a
     * null reward is a no-op.
     */
    public final void clearReward() {
        if (this.reward == null) {
            return;
        }

        if (this.reward.source == 2) {
            RewardStateHelper.clear();
        } else {
            RewardCountDownManager.clear();
        }

        this.reward = null;
    }

    public View getFloatView() {
        return binding == null ? null : binding.getRoot();
    }

    /**
     * Last shake level played, -1 when none or for negative seconds; playShakeAnimation restarts
     * the animation only when the computed level changes, so ticks at the same level leave it
     * running.
     */
    public int pulseLevel = -1;

    public final void playShakeAnimation(int seconds) {
        if (binding == null) {
            return;
        }

        int tempLevel = -1;

        if (seconds >= 0) {
            tempLevel = androidx.appcompat.widget.a_2.a(seconds, 1, 2, 1);
        }

        if (this.pulseLevel == tempLevel) {
            return;
        }

        this.pulseLevel = tempLevel;

        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }

        // Pivot at half the icon's width and half of its height less 2 dp, so the rotation swings
        // about the icon's centre.
        binding.ivGift.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        binding.ivGift.setPivotX(DensityUtil.dp2px(35.0f) / 2);
        binding.ivGift.setPivotY(ActivityUtil.dipToPx(ApplicationInit.context, (36f - 2f)) / 2);

        WeakReference weakSelf = new WeakReference<>(this);
        // One 250 ms swing through -9, 0, 9 and back to 0 degrees, repeated 3 more times, so each
        // level change shakes the icon for one second.
        rotateAnimator = ObjectAnimator.ofFloat(binding.ivGift,
                View.ROTATION,
                new float[]{0, -9, 0, 9, 0}
        );
        rotateAnimator.setDuration(250);
        rotateAnimator.setRepeatCount(3);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(rotateAnimator);

        // 淡入 → 播放动画
        if (pulseLevel == -1) {
            // The fade-in runs only when the newly stored level is -1, which is the value negative
            // seconds produce.
            Animation fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.animation_alpha);
            binding.ivGift.startAnimation(fadeInAnimation);
        }

        animatorSet.start();
    }

    // 重新回到首页
    public final void onReshow() {
        // Without an inflated overlay nothing is on screen, so no exposure is sent.
        if (binding == null) {
            return;
        }
        trackExposure(true);
    }

    public void setReward(RewardInfo reward) {
        if (reward == null) {
            return;
        }

        // An unexpired reward is kept against an incoming one of lower source: current 2 with
        // incoming 1 is ignored. Equal or higher sources replace it, and so does anything when the
        // current reward has expired.
        if (this.reward != null && !this.reward.isExpired()) {
            // 优先级低的不覆盖当前的
            if (reward.source < this.reward.source) {
                return;
            }
        }
        boolean rewardSourceChanged = (this.reward == null || this.reward.source != reward.source);

        lastVisible = false;
        this.reward = reward;

        // 数据源发生改变重新应用
        if (rewardSourceChanged) {
            // applyIcon returns at once while binding is null; the icon is then set when the
            // overlay is inflated.
            applyIcon(binding);
        }

        // When paused the reward is only stored, and resume builds the view.
        if (resumed) {
            updateFloatView();
        }
    }

    /**
     * Wraps a retain response as a source-1 reward, so it cannot replace an unexpired source-2
     * reward.
     */
    public void showReward(long endTime, ProtocolData.Response_3709 reward) {
        RewardInfo rewardInfo = new RewardInfo(0);
        rewardInfo.data = reward;
        rewardInfo.source = 1;
        rewardInfo.endTime = endTime;
        setReward(rewardInfo);
    }

    @Override
    public void onClick(View v) {
        // 点击跳转 半价限免卡 领取 红包
        CountDownFloatController self = this;

        // The click is recorded before onRewardClick runs, because that call clears the reward and
        // trackExposure returns on a null reward.
        trackExposure(false);

        // 触发点击
        self.onRewardClick(v, self.reward);

        if (self.visibilityListener != null) {
            self.visibilityListener.onVisibilityChanged(false);
        }
    }

    public void onRewardClick(View view, RewardInfo rewardInfo) {
        if (rewardInfo == null) {
            return;
        }

        // Data is cast by source, so it must be a LimitFreeCardAdReductionVo for source 2 and a
        // Response_3709 otherwise.
        if (rewardInfo.source == 2) {
            RewardInfo info = this.reward;
            handleLimitFreeCardClick(view, (LimitFreeCardAdReductionVo) info.data, info.pageSource);
        } else {
            handleRetainClick(view, (ProtocolData.Response_3709) this.reward.data);
        }

        // The reward is cleared after every click, so later clicks run no action until a new
        // reward is set.
        clearReward();
    }

    public void handleRetainClick(View view, ProtocolData.Response_3709 response) {
        if (response == null) {
            return;
        }

        // The pay listener and the RequestPayNdAction fields are static and are overwritten on
        // each click.
        PayManager.setListener(payCallback);
        RequestPayNdAction.payFrom = "retain";

        JSONObject sensorsData = ObjectPoolCenter.getInstance(JSONObject.class).create();
        sensorsData.put("element_type", 3);
        RequestPayNdAction.sensorsData = sensorsData;

        // A non-empty ndAction is executed from the view. Otherwise the retention card is opened
        // if present, and with neither, only the static settings above change.
        if (!StringUtils.isEmpty(response.ndAction)) {
            RequestPayNdAction.prePageSource = SensorsConstants.PAGE_SOURCE_COUNT_DOWN.value;

            ActionHelper.executeWithView(view,
                    response.ndAction,
                    null);
        } else {
            CardInfo reTainReward = response.rightBonusRetention;
            if (reTainReward != null) {
                CardRewardRouter.open(activity, reTainReward, null, response.paySource, SensorsConstants.PAGE_SOURCE_COUNT_DOWN);
            }
        }
    }

    public void handleLimitFreeCardClick(View view, LimitFreeCardAdReductionVo vo, SensorsConstants.PageSourceType pageSource) {
        if (vo == null) {
            return;
        }

        // The dialog needs an AppCompatActivity resolved from the clicked view; if none resolves,
        // the click does nothing.
        AppCompatActivity appCompatActivity = ActivityConverter.toAppCompatActivity(ActivityUtils.getActivity(view));
        if (appCompatActivity == null) {
            return;
        }

        // 点击领取限免
        LimitFreeCardAdRewardDialog.show(appCompatActivity,
                vo,
                true,
                SensorsConstants.PAGE_SOURCE_LIMIT_FREE_CARD,
                new RewardDialogCallback() {
                    @Override
                    public void onResult(boolean success, int count) {

                    }
                });
    }

    public void applyTheme() {
        if (binding == null) {
            return;
        }
        // Activities that are not a NightModeActivity are treated as night mode.
        boolean nightMode = activity instanceof NightModeActivity ? ((NightModeActivity) activity).isNightMode() : true;

        View view = binding.getRoot();

        ThemeUtil.applyViewTheme(view, nightMode);

        // The rounded foreground overlay is applied only in day mode; night mode clears it.
        binding.tvCountDown.setForeground(nightMode ? null : (DrawableUtils.createRoundRect(
                view.getContext(),
                Color.parseColor("#88000000"),
                0,
                0,
                DensityUtil.dp2px(33.f)
        )));
    }

    public final void cancelRefreshTask() {
        ThreadUtils.removeCallbacks(refreshTask);
    }

    /**
     * Builds the payload from the response's sensoresData, or from a pooled empty object when
     * parsing fails or yields null, then sends a show or click event.
     */
    public void trackRetainSensors(ProtocolData.Response_3709 rewardItem, long endTime, boolean isDisPlay) {
        if (rewardItem == null) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(rewardItem.sensoresData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            jsonObject = ObjectPoolCenter.getInstance(JSONObject.class).create();
            jsonObject.clear();
        }

        jsonObject.put("element_type", 3);
        // countdown holds the rounded remaining seconds only while the seconds text is visible,
        // otherwise 0; for example, 7,400 ms left gives 7.
        boolean show = (binding.tvCountDown.getVisibility() == View.VISIBLE);

        int totalSeconds = (int) (((endTime - System.currentTimeMillis()) + 500L) / 1000);
        jsonObject.put("countdown", show ? totalSeconds : 0);

        String sensorsData = jsonObject.toJSONString();
        ObjectPoolCenter.getInstance(JSONObject.class).release(jsonObject);
        if (isDisPlay) {
            // 展示
            SensorsTracker.trackShow(binding.getRoot(), sensorsData, SensorsConstants.PAGE_SOURCE_COUNT_DOWN.value);
        } else {
            // 点击
            SensorsTracker.trackClick(binding.getRoot(), null, sensorsData, SensorsConstants.PAGE_SOURCE_COUNT_DOWN.value);
        }
    }

    public void trackLimitFreeCardSensors(LimitFreeCardAdReductionVo vo, SensorsConstants.PageSourceType pageSource, long endTime, boolean isDisPlay) {
        if (vo == null) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(vo.sensorsData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            jsonObject = ObjectPoolCenter.getInstance(JSONObject.class).create();
            jsonObject.clear();
        }

        // element_type is 6 for the half-card page source and 5 for any other.
        jsonObject.put("element_type", pageSource == SensorsConstants.PAGE_SOURCE_HALF_CARD ? 6 : 5);
        boolean show = (binding.tvCountDown.getVisibility() == View.VISIBLE);

        int totalSeconds = (int) (((endTime - System.currentTimeMillis()) + 500L) / 1000);
        jsonObject.put("countdown", show ? totalSeconds : 0);

        String sensorsData = jsonObject.toJSONString();
        ObjectPoolCenter.getInstance(JSONObject.class).release(jsonObject);
        if (isDisPlay) {
            // 展示
            SensorsTracker.trackShow(binding.getRoot(), sensorsData, SensorsConstants.PAGE_SOURCE_COUNT_DOWN.value);
        } else {
            // 点击
            SensorsTracker.trackClick(binding.getRoot(), null, sensorsData, SensorsConstants.PAGE_SOURCE_COUNT_DOWN.value);
        }
    }

    /**
     * Dispatches by source to the matching tracker; true sends a show event, false a click.
     */
    public void trackExposure(boolean isDisplay) {
        RewardInfo rewardInfo = this.reward;
        if (rewardInfo == null) {
            return;
        }

        if (rewardInfo.source == 2) {
            trackLimitFreeCardSensors((LimitFreeCardAdReductionVo) rewardInfo.data, rewardInfo.pageSource, rewardInfo.endTime, isDisplay);
        } else {
            trackRetainSensors((ProtocolData.Response_3709) rewardInfo.data, rewardInfo.endTime, isDisplay);
        }
    }

    /**
     * At the end of a chapter the icon sits just below the last text line, but never lower than
     * the 163 dp default.
     */
    public void updateMarginByPage(TextPage textPage) {
        if (binding == null) {
            return;
        }

        int move = 0;

        if (textPage != null) {
            if (textPage.getChapter() != null && textPage.getChapter().isEnd()) {
                if (textPage.getElements() != null) {
                    try {
                        ReadLine readLine = textPage.getElements().getLast();
                        // Last line bottom plus 43 dp minus 36 dp: at density 1 a bottom of 100 px
                        // gives 107 px, while 200 px gives 207 px, which is capped at 163 px.
                        move = (int) (readLine.getBottom() + DensityUtil.dp2px(43.0f)) - ActivityUtil.dipToPx(ApplicationInit.context, 36.0f);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A zero or negative move, including when the last element could not be read, falls back
        // to the 163 dp default.
        setTopMargin(move > 0 ? Math.min(DensityUtil.dp2px(125.f + 38), move) : DensityUtil.dp2px(125.f + 38));
    }

    // 倒计时回调
    @Override
    public void onCountDownTick(long leftTime) {
        // Integer division truncates, so 9,999 ms left shows 9.
        int seconds = (int) (leftTime / 1000);
        updateSeconds(seconds);
    }

    @Override
    public void onComplete() {
        // Completion is reported as -1, the value that schedules the dismissal.
        updateSeconds(-1);
    }

    /**
     * Pausing only marks the state; the worker and view keep running until the next
     * updateFloatView.
     */
    public void pause() {
        resumed = false;
    }

    public void resume() {
        resumed = true;
        updateFloatView();
    }

    public final void stopCountDown() {
        if (countDownWorker != null) {
            countDownWorker.cancel();
        }

        if (binding != null) {
            stopAnimation();
        }

        cancelRefreshTask();
    }

    /**
     * Cancelling first keeps at most one pending dismissal; refreshTask calls dismiss after 2000
     * ms.
     */
    public final void scheduleHide() {
        cancelRefreshTask();
        ThreadUtils.postDelayed(refreshTask, 2000);
    }

    // 调整图标上边距
    public void setTopMargin(int margin) {
        if (binding == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = binding.ivGift.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
            // Layout is requested only when the margin actually changes, so repeated calls with
            // the same value cost nothing.
            if (lp.topMargin != margin) {
                lp.topMargin = margin;
                binding.ivGift.requestLayout();
            }
        }
    }

    public void setPayCallback(PayManager.PayListener payCallback) {
        this.payCallback = payCallback;
    }

    /** The buy-now entrance of the chapter shown, or null when it has none. */
    public BuyNowEntranceVo buyNowEntrance;

    public void setBuyNowEntrance(BuyNowEntranceVo entrance) {
        this.buyNowEntrance = entrance;
    }
}
