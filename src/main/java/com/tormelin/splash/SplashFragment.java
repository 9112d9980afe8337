/*
 * Runs an MVP splash screen that prefers an SDK splash advert, falls back to a locally cached
 * advert image, and uses a timed main-handler task to end it. onCreate starts the presenter. The
 * IView callback loadSdkAds arms a 3000 ms end and loads the SDK advert into adContainer when
 * AdvertiseManager2 finds the configs usable; otherwise, or on SDK error, loadAdBitmap decodes the
 * cached image off the main thread for showAdContent. The placeholder and advert bitmaps share the
 * splashBitmap slot, and each new one recycles the previous. adShown marks the splash as over so
 * late work is dropped, and finishSplash reports state 3 to a DownloadStateListener host.
 */
package com.tormelin.splash;

import app.migrate.DownloadStateListener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.AppFlags;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdvertiseData;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.AdvertiseManager2;
import com.tormelin.advertise.AdvertiseTypeUtils;
import com.tormelin.advertise.SplashAdvertiseListener;
import com.tormelin.common.BitmapRecycler;
import com.tormelin.frame.fragment.BaseFragment;
import com.tormelin.frame.fragment.BaseMvpFragment;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.net.utils.NetExecutors;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import display.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import strings.StringUtils;

import prefs.AppPrefs;

import drawable.DrawableUtils;

import y5.SplashContract;
import y5.SplashPresenter;

public class SplashFragment extends BaseMvpFragment<SplashContract.IPresenter, SplashFragment.SplashViewHolder>
        implements SplashContract.IView, View.OnClickListener {


    /**
     * Fallback end delay in milliseconds; scheduleHide also uses it when given zero or a negative
     * delay.
     */
    public final long defaultDelay = 3000;
    public static final int PLACEHOLDER_DELAY = 4;

    /**
     * Set only by onAdClosedByUser, once the timed end has fired. After that, loadSdkAds,
     * loadAdBitmap and showAdContent do nothing, and SDK load or exposure callbacks destroy the
     * advert view.
     */
    public boolean adShown = false;

    /** 广告是否被点击（回到页面时再结束闪屏） */
    public boolean timeoutReached = false;
    /**
     * Created lazily by scheduleHide and reused, so removeCallbacks finds the queued instance. It
     * holds the fragment only weakly.
     */
    public Runnable hideRunnable;
    /**
     * The single bitmap the fragment owns at a time, either the placeholder or the advert image;
     * releaseBitmaps recycles it.
     */
    public Bitmap splashBitmap;

    /* ===================== 生命周期 ===================== */

    @Override
    public SplashContract.IPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.splash_layout;
    }

    @Override
    public SplashViewHolder createViewHolder(View decorView) {
        SplashViewHolder vh = new SplashViewHolder(decorView);
        vh.countdownView.setOnClickListener(this);
        // Keeps the screen on while this container is shown.
        vh.adContainer.setKeepScreenOn(true);
        // The skip label stays hidden until showAdContent displays a local advert.
        vh.countdownView.setVisibility(View.GONE);
        vh.logoView.setOnClickListener(this);

        // 初始先加载占位图
        loadPlaceholderBitmap();
        return vh;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter().start();
    }

    /* ===================== 点击处理 ===================== */

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Taps that canClick rejects for this id and 2000 are only tracked.
        if(!DensityUtil.canClick(v.getId(), 2000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        final int id = v.getId();
        if (id == R.id.et_adv_timer) {
            // Skip reschedules the end task with 1 ms, so onAdClosedByUser runs on a following
            // main-loop pass and sets adShown, which a direct finishSplash call would not.
            scheduleHide(1L);
        } else if (id == R.id.loading) {
            // The tag is set only by showAdContent, so before a local advert is shown this tap is
            // only tracked. The link is saved under the same "splash_key" string as
            // SimpleSplashFragment.SPLASH_KEY, then the splash ends.
            Object tag = v.getTag(R.id.style_click_wrap_data);
            if (tag instanceof ProtocolData.PandaAdvInfo) {
                ProtocolData.PandaAdvInfo info = (ProtocolData.PandaAdvInfo) tag;
                AppPrefs.get().putString("splash_key", info.href);
                finishSplash();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void loadSdkAds(ProtocolData.PandaAdvInfo localAds, List<ProtocolData.Response_1019_AdItem> remoteAds) {
        // Ignored once the splash has ended; without a view there is no container to load into.
        if (adShown) {
            return;
        }
        SplashViewHolder holder = getViewHolder();
        if(null == holder) {
            return;
        }

        // The 3000 ms end is armed first, so the splash still closes if neither the SDK nor the
        // local advert shows anything.
        scheduleHide(defaultDelay);

        List<AdvertiseManager2.AdvertiseConfig> configs = AdvertiseTypeUtils.parseAdItems(remoteAds);
        // Debug builds add one extra SDK_101 splash config, creating the list when parsing gave
        // null.
        if(AppFlags.isDebug) {
            configs = configs == null ? new ArrayList<AdvertiseManager2.AdvertiseConfig>() : configs;
            AdvertiseManager2.AdvertiseConfig e = new AdvertiseManager2.AdvertiseConfig(0);
            e.adSdkType = AdSdkType.SDK_101;
            e.adType = AdType.SPLASH;
            e.gdsId = "YOUR_SPLASH_AD_ID";
            configs.add(e);
        }
        // The SDK advert is tried only when the manager finds the configs usable; a null or
        // unusable list goes straight to the local advert.
        if (configs != null
                && AdvertiseManager2.isAvailable(configs)) {

            final WeakReference<SplashFragment> fragmentRef = new WeakReference<>(this);
            // Callbacks hold the fragment weakly and return when it is gone; the width passed is
            // the screen width in pixels.
            AdvertiseManager2.loadSplashAd(holder.adContainer, configs, AdvertiseManager2.createExtra("splashAdLoad"), getResources().getDisplayMetrics().widthPixels, new SplashAdvertiseListener() {
                @Override
                public void onADClicked(AdvertiseData adData) {
                    SplashFragment fragment = fragmentRef.get();
                    if(null == fragment) {
                        return;
                    }
                    // A click defers the end: onAdDismissed then does nothing, and onResume
                    // finishes the splash when the user comes back.
                    fragment.timeoutReached = true;
                }

                @Override
                public void onADDismissed() {
                    SplashFragment fragment = fragmentRef.get();
                    if(null == fragment) {
                        return;
                    }
                    fragment.onAdDismissed();
                }

                @Override
                public void onADTick(long millisUntilFinished) {
                    SplashFragment fragment = fragmentRef.get();
                    if(null == fragment) {
                        return;
                    }
                    // Converts to whole seconds rounded up by one: 2500 ms left gives 2500 / 1000
                    // + 1 = 3.
                    fragment.updateCountdownText((int) (millisUntilFinished / 1000) + 1);
                }

                @Override
                public void onAdError(AdvertiseError error) {
                    SplashFragment fragment = fragmentRef.get();
                    if(null == fragment) {
                        return;
                    }
                    // An SDK failure falls back to the local advert that was passed in.
                    fragment.loadAdBitmap(localAds);
                }

                @Override
                public void onAdExposure(AdvertiseData adData) {
                    SplashFragment fragment = fragmentRef.get();
                    if(null == fragment) {
                        return;
                    }
                    fragment.onAdExposed();
                }

                @Override
                public void onAdLoaded(AdvertiseData adData) {
                    SplashFragment fragment = fragmentRef.get();
                    if(null == fragment) {
                        return;
                    }
                    // If the splash ended while the SDK was still loading, the loaded advert is
                    // removed at once.
                    fragment.hideAdIfShown();
                }

                @Override
                public void onEvent(String type, Bundle args) {

                }
            });
            // Returning here keeps the local advert out while the SDK path is in progress.
            return;
        }

        loadAdBitmap(localAds);
    }

    /**
     * 加载默认背景 Bitmap。
     */
    public final void loadPlaceholderBitmap() {
        // The resource is decoded on a NetExecutors thread and applied through the main handler; a
        // failed decode leaves the view unchanged.
        final WeakReference<SplashFragment> fragmentRef = new WeakReference<>(this);
        NetExecutors.get().execute(new Runnable() {
            @Override public void run() {
                final Bitmap bitmap = BitmapFactory.decodeResource(ApplicationInit.appContext.getResources(),
                        R.drawable.bg_bookshelf_load);
                if (bitmap == null) {
                    return;
                }
                ApplicationInit.mainHandler.post(new Runnable() {
                    @Override public void run() {
                        SplashFragment fragment = fragmentRef.get();
                        if(null == fragment) {
                            return;
                        }
                        fragment.setBackgroundBitmap(bitmap);
                    }
                });
            }
        });
    }

    /** 提取公共背景设置逻辑 */
    public final void setBackgroundBitmap(Bitmap bitmap) {
        SplashViewHolder holder = getViewHolder();
        if (bitmap != null) {
            // A null bitmap is ignored and the current one kept. Otherwise the previous bitmap is
            // detached and recycled before the new one takes its place, even when there is no view
            // to show it yet.
            releaseBitmaps();
            splashBitmap = bitmap;
            if(null != holder) {
                if (holder.logoView != null) {
                    holder.logoView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /** 异步加载广告物料 Bitmap */
    public final void loadAdBitmap(ProtocolData.PandaAdvInfo advInfo) {
        if (adShown) {
            return;
        }
        if (advInfo == null) {
            return;
        }
        final WeakReference<SplashFragment> fragmentRef = new WeakReference<>(this);
        NetExecutors.get().execute(new Runnable() {
            @Override public void run() {
                String imagePath = com.tormelin.splash.SplashDefaults.getCachedImagePath(advInfo);
                // An empty cached path yields a null bitmap, which still goes to showAdContent, so
                // the countdown then runs over the placeholder image.
                Bitmap bitmap = StringUtils.isEmpty(imagePath) ? null : BitmapFactory.decodeFile(imagePath);
                ApplicationInit.mainHandler.post(new Runnable() {
                    @Override public void run() {
                        SplashFragment fragment = fragmentRef.get();
                        if(null == fragment) {
                            return;
                        }
                        fragment.showAdContent(bitmap, advInfo);
                    }
                });

            }
        });

    }

    /** 展示广告内容 */
    public final void showAdContent(Bitmap bitmap, ProtocolData.PandaAdvInfo advInfo) {
        if (adShown) {
            // A bitmap that arrives after the end is recycled here, since nothing will show it.
            BitmapRecycler.recycle(bitmap);
            return;
        }
        SplashViewHolder holder = getViewHolder();
        if(null == holder) {
            return;
        }
        // The pending end is cancelled and re-armed below with the advert's own duration.
        cancelHideRunnable();

        // 更新缓存与背景
        setBackgroundBitmap(bitmap);
        // The advert is stored on the image view so onClick can read its link. With a null bitmap
        // the placeholder stays but is still tappable.
        holder.logoView.setTag(R.id.style_click_wrap_data, advInfo);

        // 显示平台图标
        if (holder.iconView != null) {
            holder.iconView.setVisibility(
                    advInfo.isFllScreen == 1 ? View.GONE : View.VISIBLE);
        }
        // 设置跳过文字
        if (holder.countdownView != null) {
            // Plain label first; updateCountdownText adds the count later.
            holder.countdownView.setText(R.string.jump_to);
        }
        // 启动/重置计时器
        getPresenter().startCountdown(advInfo.duration);

        setTimerVisible(true);
        // duration is in seconds and multiplied as a long: 5 gives 5000 ms, while 0 gives 0, which
        // scheduleHide turns into the 3000 ms default.
        scheduleHide(advInfo.duration * 1000L);
    }

    /** 启动（或重新启动）跳转监听定时器 */
    public void scheduleHide(long delayMillis) {
        if (hideRunnable == null) {
            final WeakReference<SplashFragment> fragmentRef = new WeakReference<>(this);
            hideRunnable = new Runnable() {
                @Override public void run() {
                    SplashFragment fragment = fragmentRef.get();
                    if(null == fragment) {
                        return;
                    }
                    fragment.onAdClosedByUser();
                }
            };
        }
        ApplicationInit.mainHandler.removeCallbacks(hideRunnable);
        // Removing before posting keeps a single pending end, and each call restarts the wait. For
        // example, scheduleHide(0) waits 3000 ms and scheduleHide(1) about 1 ms.
        ApplicationInit.mainHandler.postDelayed(hideRunnable, delayMillis > 0 ? delayMillis : defaultDelay);
    }

    /** 定时器到期时调用：标记已结束并收尾 */
    public final void onAdClosedByUser() {
        // adShown goes true before finishing, so later loads and SDK callbacks treat the splash as
        // over.
        adShown = true;
        getPresenter().stop();
        finishSplash();
    }

    /** 广告关闭回调（由外部 SDK 触发） */
    public final void onAdDismissed() {
        // After a click the end is left to onResume, which clears the flag and finishes.
        if (!timeoutReached) {
            finishSplash();
        }
    }

    /** 设置跳转按钮可见性 */
    public final void setTimerVisible(boolean visible) {
        SplashViewHolder holder = getViewHolder();
        if(null == holder) {
            return;
        }
        if (holder.countdownView != null)
            holder.countdownView.setVisibility(
                    visible ? View.VISIBLE : View.GONE);
    }

    /** 更新“跳过 n”文字 */
    @Override
    public void updateCountdownText(int count) {
        SplashViewHolder holder = getViewHolder();
        if(null == holder) {
            return;
        }
        // The count arrives already in whole seconds; 3 shows the jump_to text followed by " 3".
        String text = getString(R.string.jump_to) + " " + count;
        holder.countdownView.setText(text);
    }

    /** 以默认延时重新计时 */
    public void restartDelay() {
        scheduleHide(defaultDelay);
    }

    /** 隐藏平台图标 */
    public final void hideAdTimerView() {
        SplashViewHolder holder = getViewHolder();
        if(null == holder) {
            return;
        }

        if (holder.iconView != null)
            holder.iconView.setVisibility(View.GONE);
    }

    /* ===================== 广告流程 ===================== */

    /**
     * 结束闪屏并通知宿主 Activity。
     */
    public final void finishSplash() {
        // The timed end is removed first, so it cannot fire again after this report. adShown is
        // not set here, and a host without DownloadStateListener gets no report.
        cancelHideRunnable();
        getPresenter().stop();
        if (getActivity() instanceof DownloadStateListener) {
            DownloadStateListener downloadStateListener = (DownloadStateListener) getActivity();
            downloadStateListener.onStateChanged(3);
        }
    }

    /* ===================== 资源释放 ===================== */

    /**
     * 闪屏已结束时移除广告。
     */
    public final void hideAdIfShown() {
        // Called when the SDK advert loads; it acts only after the timed end has already fired.
        if (adShown) {
            SplashViewHolder holder = getViewHolder();
            if(null == holder) {
                return;
            }
            AdvertiseManager2.destroySplash(holder.adContainer);
        }
    }

    /**
     * 标记广告已被点击，回到页面时再结束闪屏。
     */
    public final void markTimeoutPending() {
        // Same effect as an SDK click: onAdDismissed skips finishing, and onResume does it
        // instead.
        timeoutReached = true;
    }

    /**
     * 广告曝光时调用：已结束则移除广告，否则停止定时并隐藏占位内容。
     */
    private void onAdExposed() {
        if (adShown) {
            SplashViewHolder holder = getViewHolder();
            if (holder != null) {
                AdvertiseManager2.destroySplash(holder.adContainer);
            }
            return;
        }
        // Once the SDK advert is visible, the timed end is cancelled, so from here the splash ends
        // through the SDK dismiss or through a click followed by onResume.
        cancelHideRunnable();
        hideLogo();
        hideAdTimerView();
    }

    /**
     * 取消当前倒计时任务。
     */
    public final void cancelHideRunnable() {
        if (hideRunnable != null) {
            ApplicationInit.mainHandler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * 还原视图并释放所有 Bitmap。
     */
    private void hideLogo() {
        releaseBitmaps();
        SplashViewHolder holder = getViewHolder();
        if(null == holder) {
            return;
        }

        if (holder.logoView != null) {
            holder.logoView.setVisibility(View.GONE);
        }
    }

    /**
     * 释放已占用的所有 Bitmap，避免泄漏。
     */
    public final void releaseBitmaps() {
        SplashViewHolder holder = getViewHolder();

        if (holder != null && holder.logoView != null) {
            // The view drops the bitmap before it is recycled, so a recycled bitmap is never
            // drawn.
            holder.logoView.setImageBitmap(null);
        }
        if (splashBitmap != null) {
            BitmapRecycler.recycle(splashBitmap);
            splashBitmap = null;
        }
    }

    /* ===================== Fragment 管理 ===================== */

    @Override
    public void onResume() {
        super.onResume();
        // 广告被点击后回到页面时结束闪屏
        if (timeoutReached) {
            // Cleared first so a later resume does not finish again.
            timeoutReached = false;
            finishSplash();
        }
    }

    @Override
    public void onDestroyView() {
        releaseBitmaps();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static class SplashViewHolder implements BaseFragment.ViewHolder {

        public ViewGroup adContainer;
        public ImageView logoView;
        public TextView countdownView;
        public View iconView;

        public SplashViewHolder(View rootView) {
            super();
            this.adContainer = (ViewGroup) rootView.findViewById(R.id.gdtad);
            this.logoView = (ImageView) rootView.findViewById(R.id.loading);
            this.countdownView = (TextView) rootView.findViewById(R.id.et_adv_timer);
            // Gives the skip label a rounded background of black at alpha 0x66, about 40 percent
            // opacity.
            countdownView.setBackground(DrawableUtils.createRoundDrawable(countdownView.getContext(), Color.parseColor("#66000000"), 0, 0, DensityUtil.dp2px(16f)));
            this.iconView = rootView.findViewById(R.id.plathform_icon);
        }
    }
}
