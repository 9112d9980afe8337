/*
 * Shows a splash screen that either ends after a fixed wait or shows one advert image with a skip
 * countdown, then tells the host activity it is done. onCreate reads the cold-launch flag, arms a
 * 2000 ms fallback through showSplash(true), and looks up advert info on a NetExecutors thread.
 * showAd cancels that fallback, builds a CountDownTimer and loads the image off the main thread,
 * downloading it first only on a cold launch. onBitmapLoaded shows the image and starts the timer;
 * the timer's end, the skip label or the fallback reach finishSplashActivity, which sends state 3
 * to a host implementing DownloadStateListener. Delayed, timer and UI-thread callbacks reach the
 * fragment through a WeakReference and return early when ActivityUtil.isInvalid rejects it.
 */
package com.tormelin.splash;

import app.migrate.DownloadStateListener;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tormelin.frame.ActivityUtils;
import com.tormelin.R;
import com.tormelin.analytics.saanalytics.PageIdProvider;
import com.tormelin.common.BitmapRecycler;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.frame.fragment.BaseFragment;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.tormelin.common.ActivityStack;
import util.ActivityUtil;
import util.ThreadUtils;

import display.DensityUtil;

import logging.ErrorLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.Future;

import app.advert.AdvertLoader;

import strings.StringUtils;

import app.adtracking.ErrorReporter;
import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;

import storage.DigestUtil;

import prefs.AppPrefs;

import drawable.DrawableUtils;

import stat.BookStatTracker;
import stat.EventParams;

public class SimpleSplashFragment extends BaseFragment<SimpleSplashFragment.SplashViewHolder> implements View.OnClickListener {
    /**
     * Read from the COLD_LAUNCH_KEY argument in onCreate. On a cold launch, an advert without a
     * cached image is replaced by the default one, a missing image is downloaded, and exposure is
     * tracked with start_type 0 instead of 1.
     */
    public boolean coldLaunch = false;

    public static final String COLD_LAUNCH_KEY = "cold_launch";

    /** 未展示广告时延时结束闪屏的时间（毫秒） */
    public static final int DELAY_MS = 2000;

    /**
     * Created once by showSplash and then reused, so removing it from the queue also drops an
     * earlier posting of the same task.
     */
    public RefreshTask splashCallback = null;
    /**
     * Set by showAd on the UI thread and read by the image-loading thread, the click handler and
     * tracking. While it is null, a tap on the image is only tracked.
     */
    public ProtocolData.PandaAdvInfo advInfo;
    /**
     * Owned by the fragment once shown; recycleBitmap detaches it from the view and recycles it in
     * onDestroyView.
     */
    public Bitmap adBitmap;
    /**
     * Built in showAd but started only after the image is on screen, so a failed load leaves it
     * idle. It is cancelled on an advert tap and in onDestroy.
     */
    public CountDownTimer countDownTimer;
    /**
     * Holds the onCreate advert lookup so that onDestroy can cancel it with interruption. It is
     * cleared once a bitmap result arrives.
     */
    public Future<?> loadFuture;

    public static final String SPLASH_KEY = "splash_key";

    /**
     * Host that only needs to know when the splash is over. The fragment reports the end through
     * DownloadStateListener (state 3); a tap on the advert (onError with code 3) also ends it,
     * after its link is saved under SPLASH_KEY for the home screen to open.
     */
    public interface Listener extends DownloadStateListener {
        /**
         * @param jumpToMain false when the splash ran to its end and the host should go on at
         *                   once
         */
        void onSplashCompleted(boolean jumpToMain);

        /** 3: the splash is over. */
        @Override
        default void onStateChanged(int state) {
            if (state == 3) {
                onSplashCompleted(false);
            }
        }

        @Override
        default void onError(String href, int state) {
            if (state == 3) {
                AppPrefs.get().putString(SPLASH_KEY, href);
            }
            onStateChanged(state);
        }
    }

    public static String getAdvFilePath() {
        return DigestUtil.resolvePath("/download/adv/91xmks.adv");
    }

    /** showAd 为 true 时延时结束闪屏，否则立即结束 */
    public final void showSplash(boolean showAd) {
        // Removing the pending finish first makes each call restart the 2000 ms wait instead of
        // queueing a second one. A call from onBitmapLoaded after a failed decode therefore ends
        // the splash 2 s after that point, not 2 s after onCreate.
        cancelSplashCallback();
        if (showAd) {
            FragmentActivity activity = getActivity();
            ThreadUtils.removeCallback(activity, splashCallback);
            if (null == splashCallback) {
                // The task keeps only a weak reference, so a queued finish does not keep a
                // destroyed fragment alive and is dropped once the fragment is invalid.
                final WeakReference<SimpleSplashFragment> fragmentRef = new WeakReference<>(this);
                splashCallback = new RefreshTask() {
                    @Override
                    public void run() {
                        SimpleSplashFragment fragment = fragmentRef.get();
                        if (ActivityUtil.isInvalid(fragment))
                            return;
                        fragment.finishSplashActivity();
                    }
                };
            }
            ThreadUtils.postDelayed(activity, splashCallback, DELAY_MS);
        } else {
            finishSplashActivity();
        }
    }

    private void finishSplashActivity() {
        // When the fragment is detached, getActivity() is null and fails the instanceof, as does a
        // host without DownloadStateListener; in both cases no end is reported.
        FragmentActivity activity = getActivity();
        if (activity instanceof DownloadStateListener) {
            DownloadStateListener downloadStateListener = (DownloadStateListener) activity;
            downloadStateListener.onStateChanged(3);
        }
    }

    /** 获取用于埋点的 Activity */
    public final Activity getTopActivity() {
        Activity activity =  ActivityUtils.getActivity(getContext());
        PageIdProvider pageIdProvider =  activity instanceof PageIdProvider ? (PageIdProvider) activity : null;
        // An activity that is not a PageIdProvider counts as having an empty page id. In that case
        // the entry from peekFromTop(1) is used if it has a page id; otherwise, or when that entry
        // is null, the fragment's own activity is returned.
        if (StringUtils.isEmpty(pageIdProvider == null ? "" : pageIdProvider.getPageId())) {
            BaseActivity fcActivity = ActivityStack.getInstance().peekFromTop(1);
            if (fcActivity == null) {
                return activity;
            }

            return StringUtils.isEmpty((fcActivity).getPageId()) ? activity : fcActivity;
        }
        return activity;
    }


    public final void showAd(ProtocolData.PandaAdvInfo info) {
        SimpleSplashFragment.SplashViewHolder holder = getViewHolder();
        if (null == holder) {
            return;
        }
        // A null advert leaves the 2000 ms fallback armed in onCreate to end the splash.
        if (null == info || holder.rootView == null) {
            return;
        }
        // The advert now decides the end, so the fallback is cancelled. It is re-armed only if the
        // image cannot be shown.
        cancelSplashCallback();
        this.advInfo = info;
        // Both exposure and click are reported with isAutoLaunch true here, for the automatic
        // display; a user tap reports them again with false.
        trackSplashExposure(info.sensorsData, true);
        trackAdClick(true);
        final WeakReference<SimpleSplashFragment> fragmentRef = new WeakReference<>(this);
        // duration is in seconds: a duration of 5 gives a 5000 ms timer ticking every 1000 ms, and
        // onFinish ends the splash at once.
        countDownTimer = new CountDownTimer(advInfo.duration * 1000, 1000) {
            @Override public void onTick(long millisUntilFinished) {
                SimpleSplashFragment fragment = fragmentRef.get();
                if(ActivityUtil.isInvalid(fragment))
                    return;
                fragment.updateCountdownText(millisUntilFinished);
            }

            @Override public void onFinish() {
                SimpleSplashFragment fragment = fragmentRef.get();
                if(ActivityUtil.isInvalid(fragment))
                    return;
                fragment.showSplash(false);
            }
        };

        KotlinUtils.Companion.runInBackground(null, new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. Without a cached image, only a cold launch downloads
                // to the path from getImagePath. A failed download is logged and reported, and
                // decoding is still attempted.
                String imagePath = com.tormelin.splash.SplashDefaults.getCachedImagePath(advInfo);
                if (coldLaunch && imagePath == null) {
                    imagePath = com.tormelin.splash.SplashDefaults.getImagePath(advInfo);
                    try {
                        AdvertLoader.downloadImage(imagePath, advInfo.imgSrc);
                    } catch (Throwable e) {
                        ErrorLogger.log(e);
                        ErrorReporter.report(e);
                    }
                }
                // Whatever decodeFile returns is handed to onBitmapLoaded, which falls back to the
                // 2000 ms finish when it is null.
                final Bitmap bitmap = BitmapRecycler.decodeFile(imagePath);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SimpleSplashFragment fragment = fragmentRef.get();
                        // If the fragment went away during loading, the decoded bitmap is recycled
                        // here, since nothing else will own it.
                        if (ActivityUtil.isInvalid(fragment)) {
                            BitmapRecycler.recycle(bitmap);
                            return;
                        }
                        // Exceptions while showing the image are caught, logged and reported, so
                        // they do not propagate out of this main-thread task.
                        try {
                            fragment.onBitmapLoaded(bitmap);
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                            ErrorReporter.report(e);
                        }
                    }
                });
            }
        });
    }

    public final void onBitmapLoaded(Bitmap bitmap) {
        // Clearing the future marks the lookup as done, so onDestroy has nothing left to cancel.
        loadFuture = null;
        SimpleSplashFragment.SplashViewHolder holder = getViewHolder();
        // A null bitmap or a missing view falls back to finishing 2000 ms from now, and the
        // countdown timer is never started.
        if (null == bitmap || holder == null) {
            showSplash(true);
            return;
        }

        adBitmap = bitmap;
        holder.loadingImage.setImageBitmap(bitmap);
        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        fadeIn.setDuration(500);
        holder.loadingImage.startAnimation(fadeIn);
        // The timer row was hidden by the view holder constructor and appears only once an image
        // is actually shown.
        holder.timerLayout.setVisibility(View.VISIBLE);
        holder.timerText.setBackground(DrawableUtils.createRoundDrawable(holder.timerText.getContext(), Color.parseColor("#66000000"), 0, 0, DensityUtil.dp2px(16f)));

        // The platform icon is hidden only when isFllScreen equals 1.
        holder.platformIcon.setVisibility(advInfo.isFllScreen == 1 ? View.GONE : View.VISIBLE);

        // Starting here rather than in showAd means the countdown covers only the time the advert
        // is visible.
        countDownTimer.start();
    }

    /** 倒计时文字刷新 */
    public final void updateCountdownText(long millisUntilFinished) {
        SimpleSplashFragment.SplashViewHolder holder = getViewHolder();
        if(null == holder)
            return;

        if (holder.timerText == null)
            return;
        // Adding one keeps the label from showing 0: 4300 ms left gives 4300 / 1000 + 1 = 5, and
        // 999 ms gives 1.
        String text = getString(R.string.jump_to) + " " + ((millisUntilFinished / 1000) + 1);
        holder.timerText.setText(text);
    }

    public final void trackAdClick(boolean isAutoLaunch) {
        if (advInfo == null) {
            return;
        }
        // The stored link is decoded before tracking; the advert's sensorsData goes along as event
        // parameters against the splash-ad id.
        String decodeHref = NdActionHandler.decodeHref(advInfo.href);
        EventParams eventParams = new EventParams.EventParamsBuilder().params;
        eventParams.sensorsData = advInfo.sensorsData;
        BookStatTracker.trackAction(getTopActivity(), decodeHref, SensorsConstants.SplashAd.id, isAutoLaunch, eventParams);
    }

    private void trackSplashExposure(String sensorsData, boolean isAutoLaunch) {
        // start_type is 1 for a warm start and 0 for a cold launch.
        SensorsTracker.trackExposure(getTopActivity(), null, sensorsData, SensorsConstants.SplashAd.id, isAutoLaunch, new Pair<>( "start_type", !coldLaunch ? 1 : 0));
    }

    /** 取消延时结束闪屏的任务 */
    public final void cancelSplashCallback() {
        if (splashCallback != null) {
            ThreadUtils.removeCallback(getActivity(), splashCallback);
        }
    }

    /**
     * 返回当前 Fragment 的布局资源 id
     *
     * @return 布局资源 id
     */
    @Override
    public int getLayoutId() {
        return R.layout.light_splash_layout;
    }

    /** 创建 {@link SimpleSplashFragment.SplashViewHolder} 实例 */
    @Override
    public SimpleSplashFragment.SplashViewHolder createViewHolder(View view) {
        // The skip label and the advert image both send taps to onClick, which tells them apart by
        // view id.
        SimpleSplashFragment.SplashViewHolder vh = new SimpleSplashFragment.SplashViewHolder(view);
        vh.timerText.setOnClickListener(this);
        vh.loadingImage.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every exit path still calls trackViewOnClick, so a tap is tracked even when ignored. A
        // click that canClick rejects for this id and 1000 is only tracked.
        if(!DensityUtil.canClick(v.getId(), 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        final int id = v.getId();
        // Skip is reported with the advert's sensorsData when there is one, or with null
        // parameters before any advert arrives; then the host is told at once.
        if(id == R.id.et_adv_timer) {
            EventParams eventParams = null;
            if (advInfo != null) {
                eventParams = new EventParams.EventParamsBuilder().params;
                eventParams.sensorsData = advInfo.sensorsData;
            }
            // 跳过闪屏
            SensorsTracker.trackClick(v, SensorsConstants.SplashAd.id, eventParams);
            showSplash(false);
        } else if (id == R.id.loading) {
            // 处理跳转
            if (advInfo != null) {
                // The timer is stopped so its onFinish cannot report the end again after the tap
                // has been handled.
                if(null != countDownTimer) {
                    countDownTimer.cancel();
                }

                // Reported with isAutoLaunch false, marking a user tap.
                trackSplashExposure(advInfo.sensorsData, false);
                trackAdClick(false);
                FragmentActivity activity = getActivity();
                if (activity instanceof DownloadStateListener) {
                    DownloadStateListener downloadStateListener = (DownloadStateListener) activity;
                    // The fallback finish is cancelled, and the link goes out with code 3, which a
                    // Listener host saves under SPLASH_KEY before the splash ends.
                    cancelSplashCallback();
                    downloadStateListener.onError(advInfo.href, 3);
                } else {
                    showSplash(false);
                }
            } else {
                // Without an advert, a tap on the image is only tracked.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /* ===================== 位图 & 资源回收 ===================== */
    private void recycleBitmap() {
        SplashViewHolder holder = getViewHolder();
        if (null == holder) {
            return;
        }
        if (null != holder.loadingImage) {
            // The animation is cleared and the image detached before recycling, so the view no
            // longer draws a recycled bitmap. Without a view holder, adBitmap is left as it is.
            holder.loadingImage.clearAnimation();
            holder.loadingImage.setImageBitmap(null);
        }
        BitmapRecycler.recycle(adBitmap);
        adBitmap = null;
    }

    @Override public void onDestroyView() {
        recycleBitmap();
        super.onDestroyView();
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Missing arguments mean a warm start.
        this.coldLaunch = arguments != null && arguments.getBoolean(COLD_LAUNCH_KEY, false);
        final WeakReference<SimpleSplashFragment> fragmentRef = new WeakReference<>(this);
        // The lookup runs on a NetExecutors thread while the 2000 ms fallback armed below is
        // already counting.
        loadFuture = NetExecutors.get().submit(new Runnable() {
            @Override public void run() {
                ProtocolData.PandaAdvInfo rst = com.tormelin.splash.SplashDefaults.getSplashAdv(true);
                // A fetched advert counts only if its image is already cached. On a cold launch
                // anything else is replaced by the default advert, while a warm launch keeps the
                // fetched result, which may be null.
                boolean hardcodeAd = rst != null && com.tormelin.splash.SplashDefaults.getCachedImagePath(rst) != null;
                if (coldLaunch && !hardcodeAd) {
                    // 冷启动且无缓存图片时使用默认广告
                    rst = com.tormelin.splash.SplashDefaults.getDefaultAdv();
                }
                // Copied into a variable that is never reassigned, so the inner Runnable can
                // capture it.
                ProtocolData.PandaAdvInfo advInfo = rst;
                ThreadUtils.runOnUiThread(new Runnable()        {
                    @Override public void run() {
                        SimpleSplashFragment fragment = fragmentRef.get();
                        if(ActivityUtil.isInvalid(fragment)) {
                            return;
                        }
                        fragment.showAd(advInfo);
                    }
                });
            }
        });

        // Armed before the advert is known, so the splash ends after 2000 ms unless showAd cancels
        // this.
        showSplash(true);
    }

    @Override public void onDestroy() {
        if(null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (loadFuture != null) {
            // Cancelling with interruption stops a lookup that is still running; any Throwable
            // from cancel is ignored so destruction goes on.
            try {
                loadFuture.cancel(true);
            } catch (Throwable ignored) {
            }
            loadFuture = null;
        }
        super.onDestroy();
    }

    /**
     * 类描述：布局view对象的包装
     */
    public static class SplashViewHolder implements BaseFragment.ViewHolder {
        public View rootView;

        public ImageView platformIcon;
        public View timerLayout;
        public TextView timerText;
        public ImageView loadingImage;

        /** 构造：findViewById */
        public SplashViewHolder(View decorView) {
            this.rootView = decorView;

            this.platformIcon = decorView.findViewById(R.id.plathform_icon);
            this.timerLayout = rootView.findViewById(R.id.ll_adv_timer);
            // The timer row starts hidden and is made visible only by onBitmapLoaded.
            timerLayout.setVisibility(View.GONE);
            // “跳过”文本
            this.timerText = rootView.findViewById(R.id.et_adv_timer);

            // 背景图
            this.loadingImage = rootView.findViewById(R.id.loading);
        }
    }

}
