/*
 * Runs the app's launch splash screen as the view side of SplashPresenter. onCreate finds the
 * views and asks the presenter to load an ad; onAdLoaded then either shows a third-party splash
 * through BookReadAds or falls back to showSplashAd, which displays a locally stored image with a
 * countdown. The local-image path and the skip button end in the single timeoutRunnable, which
 * calls the presenter's onTimeout and jump(true), while startTarget and handleAdUrl open other
 * screens directly. scheduleTimeout reposts that runnable, so only the latest delay counts, and
 * the back key is ignored throughout.
 */
package com.tormelin.splash;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormelin.ApplicationInit;
import com.tormelin.AppConfig;
import com.tormelin.EventLogger;
import com.tormelin.R;
import com.tormelin.advertise.AdError;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.SplashCallback;
import com.tormelin.bookread.AdInfoConverter;
import com.tormelin.bookread.BookReadAds;
import com.tormelin.changdulib.util.StringUtil;
import com.tormelin.common.UrlUtils;
import com.tormelin.home.SplashAd;
import com.tormelin.mvp.BaseMvpActivity;
import com.tormelin.mvp.splash.SplashPresenterImpl;
import com.tormelin.mvp.splash.contract.SplashPresenter;
import com.tormelin.mvp.splash.contract.SplashView;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.util.ClickUtil;
import com.tormelin.zone.ShowInfoBrowserActivity;
import com.tormelin.zone.ndaction.NdActionHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseMvpActivity<SplashPresenter> implements SplashView {
    /**
     * Posts one message 500 ms after initView to apply the loading background.
     */
    private WeakHandler handler = new WeakHandler(this);

    // 壁纸布局
    private ViewGroup adContainer;

    private View loadingView;

    // 超时
    private Runnable timeoutRunnable;

    private final long timeoutMs = 3_000;

    // 显示跳过
    // 显示倒计时
    private TextView skipTimerView;

    private View platformIconView; // 平台图标

    public static final int STATE_LOADING = 1;
    public static final int STATE_AD_SHOWN = 2;
    public static final int STATE_JUMPING = 3;
    public static final int STATE_FINISHED = 4; // 结束状态

    /**
     * 设置加载背景
     */
    private void setLoadingBackground() {
        if (loadingView != null) {
            loadingView.setBackgroundResource(R.drawable.bg_bookshelf_load);
        }
    }

    /**
     * Holds the activity weakly, so a delayed message does not keep a finished activity alive, and
     * skips the work once it has been collected.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<SplashActivity> activityRef;

        public WeakHandler(SplashActivity activity) {
            this.activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (activityRef.get() != null) {
                activityRef.get().setLoadingBackground();
            }
        }
    }

    // 显示SplashAd
    private void showSplashAd(SplashAd splashAd) {
        // With no SplashAd or no file at filePath, nothing is shown and the jump is scheduled
        // after 2000 ms.
        if (splashAd == null || !new File(splashAd.filePath).exists()) {
            // 没图片
            scheduleTimeout(2_000);
            return;
        }

        Resources r = getResources();

        // 显示图片  和  倒计时
        BitmapDrawable bitmap = new BitmapDrawable(r, splashAd.filePath);
        if (null != bitmap) {
            cancelTimeout();

            // hideIcon equal to 1 hides the platform icon below.
            final boolean noLogo = splashAd.hideIcon == 1;

            Drawable drawable = new BitmapDrawable(r, splashAd.filePath);

            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // adContainer is looked up again only if it is still null.
            if (null == adContainer) {
                adContainer = (ViewGroup) findViewById(R.id.gdtad);
            }
            if (null != adContainer) {
                adContainer.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            imageView.setImageDrawable(drawable);

            // 广告图片的点击事件
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch is acted on only when ClickUtil.isValidClick allows this view with
                    // 2000; returning true makes the image consume every touch.
                    if (ClickUtil.isValidClick(v.hashCode(), 2000)) {
                        getPresenter().onAdClick(splashAd.targetUrl);
                    }
                    return true;
                }
            });

            // 显示/隐藏Logo
            if (noLogo && null != platformIconView) {
                platformIconView.setVisibility(View.GONE);
            }

            if (null != skipTimerView) {
                skipTimerView.setText(R.string.jump_to);
            }

            // Hides the loading view with no delay, since the ad image now covers the screen.
            setLoadingVisible(false, 0);

            // The presenter drives the countdown text through updateSkipCountdown, while the
            // timeout below ends the splash: durationSeconds 5 schedules the jump after 5000 ms.
            getPresenter().startCountdown(splashAd.durationSeconds);
            setSkipVisible(true);   // 展示skip按钮

            scheduleTimeout(splashAd.durationSeconds * 1_000L);
        } else {
            scheduleTimeout(2_000);
        }
    }

    // 剩余倒计时秒数
    private int remainingSeconds = 0;

    @Override
    public void updateSkipCountdown(int time) {
        // Stored for onAdSkipped, which logs a skip only while more than one second remains.
        remainingSeconds = time;
        String countdown = getString(R.string.jump_to) + " " + time;
        // e.g. time 3 shows the jump_to text followed by " 3".
        skipTimerView.setText(countdown);
    }

    @Override
    public void cancelTimeout() {
        // 倒计时句柄取消
        if (null != timeoutRunnable) {
            // Removes only a pending post; the runnable is kept and can be posted again by
            // scheduleTimeout.
            ApplicationInit.mainHandler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public void setSkipVisible(boolean visible) {
        if (null != skipTimerView) {
            skipTimerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public synchronized void startTarget(Intent intent, boolean finishCurrent) {
        cancelTimeout();

        startActivity(intent);

        if (finishCurrent) {
            finish();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleAdUrl(String content) {
        if (StringUtil.isEmpty(content)) {
            return;
        }

        // The readbyte prefix is tested first because it also starts with ndaction: and must go to
        // the activity chosen by ClickUtil.getClassForUrl, carrying the URL in code_visit_url.
        if (content.indexOf("ndaction:readbyte") == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("code_visit_url", content);
            Class<?> dispatchClazz = ClickUtil.getClassForUrl(content);
            Intent intent = createIntent(dispatchClazz);     // 分发出可能的Activity, 在跳转执行NdAction
            intent.putExtras(bundle);
            startTarget(intent, true);
        } else if (content.indexOf("ndaction:") == 0) {
            // Other ndaction URLs run through NdActionHandler, and the splash finishes without
            // starting a screen itself.
            NdActionHandler.get(this).execute(null, content, null, null, true);
            finish();
        } else {
            // Any other content is treated as a web address, formatted by UrlUtils.format and
            // opened in ShowInfoBrowserActivity with need_to_append_sessionid set to false.
            String appendSessionUrl = UrlUtils.format(content);

            Bundle bundle = new Bundle();
            bundle.putString("code_visit_url", appendSessionUrl);
            bundle.putBoolean("from_book_store", true);
            bundle.putBoolean("need_to_append_sessionid", false);
            Intent intent = createIntent(ShowInfoBrowserActivity.class);
            intent.putExtras(bundle);
            startTarget(intent, true);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key events return false without reaching super, so the back key does nothing here;
        // onBackPressed is empty as well.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void exitAnimation() {
        super.exitAnimation();
    }

    /**
     * Called by the presenter with the server's ad items and a fallback SplashAd; a null
     * conversion or a list that BookReadAds.isValid rejects leads to showSplashAd(splash).
     */
    @Override
    public void onAdLoaded(int formatId, String platformId, SplashAd splash, List<ProtocolData.Response_1019_AdItem> data) {
        // 1，尝试加载广告
        List<BookReadAds.AdInfo> adInfoList = AdInfoConverter.convert(data);

        // 【测试代码】
        if (AppConfig.TEST_MODE) {
            // In test mode the converted list is replaced by a single SPLASH test entry, creating
            // the list first if conversion gave null.
            if (adInfoList == null) {
                adInfoList = new ArrayList<>();
            }

            adInfoList.clear();

            BookReadAds.AdInfo adInfoHW = new BookReadAds.AdInfo();
            adInfoHW.platform = AdSdkType.HUAWEI;
            adInfoHW.format = AdType.SPLASH;
            adInfoHW.id = "testd7c5cewoj6";
            adInfoList.add(adInfoHW);
        }

        if (adInfoList == null || !BookReadAds.isValid(adInfoList)) {
            // 降级逻辑
            showSplashAd(splash);
            return;
        }

        // When the container sits in a RelativeLayout, its bottom margin becomes
        // adv_bottom_height, keeping that strip at the bottom free of the ad.
        ViewGroup.LayoutParams layoutParam = adContainer.getLayoutParams();
        if (layoutParam instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParam).bottomMargin = getResources().getDimensionPixelSize(R.dimen.adv_bottom_height);
        }
        adContainer.setLayoutParams(layoutParam);

        SplashCallback callback = new SplashCallback(){

            @Override
            public void onAdShown(AdSdkType platform, AdType adFormat, String appId, String posId) {
                // 广告展示成功
                EventLogger.log(SplashActivity.this, "GG-KP-000","开屏广告-成功展示");
                if (getPresenter() != null) {
                    getPresenter().getStatsListener().onShown();
                }
            }

            @Override
            public void onAdReady(AdSdkType platform, AdType adFormat, String appId, String posId) {

            }

            // A third-party failure falls back to the local-image path, which also schedules the
            // timeout.
            @Override
            public void onAdFailed(AdError error) {
                // 失败
                showSplashAd(splash);
            }

            @Override
            public void onAdSkipped() {
                // The skip event is logged only when the skip view's tag is the very AdSdkType
                // constant compared here and more than one countdown second remains; clicks set
                // remainingSeconds to 0, so a later skip is not logged.
                boolean isYlhSplash = skipTimerView == null ? false : (skipTimerView.getTag() != null && skipTimerView.getTag() == AdSdkType.TENCENT);
                if (isYlhSplash && remainingSeconds > 1) {
                    EventLogger.log(SplashActivity.this, "GG-KP-002","开屏广告-跳过");
                }

                if (getPresenter() != null) {
                    getPresenter().getStatsListener().onSkipped();
                }
            }

            @Override
            public void onCountdown(long millisUntilFinished) {
                // The skip view starts hidden in initView and becomes visible on the first
                // countdown tick.
                if (skipTimerView != null) {
                    skipTimerView.setVisibility(View.VISIBLE);
                }

                if (getPresenter() != null) {
                    getPresenter().getStatsListener().onCountdown(millisUntilFinished);
                }
            }

            @Override
            public void onAdClicked(AdSdkType platform, AdType adFormat, String appId, String posId) {
                remainingSeconds = 0; // 点击的话，直接置0
                EventLogger.log(SplashActivity.this, "GG-KP-001","开屏广告-点击");
                if (getPresenter() != null) {
                    getPresenter().getStatsListener().onClicked();
                }
            }
        };

        BookReadAds.show(adContainer, adInfoList, skipTimerView, getResources().getDisplayMetrics().widthPixels, callback);

    }

    @Override
    public Intent getUPActIntent() {
        return getIntent();
    }

    public void initView() {
        adContainer = (ViewGroup) findViewById(R.id.gdtad);
        loadingView = findViewById(R.id.loading);
        // Delivered to WeakHandler after 500 ms to set the loading background.
        handler.sendEmptyMessageDelayed(0, 500);

        skipTimerView = (TextView) findViewById(R.id.et_adv_timer);
        skipTimerView.setVisibility(View.GONE);

        platformIconView = findViewById(R.id.plathform_icon);
        // A tap accepted by ClickUtil.isValidClick with 3000 logs a skip and reposts the timeout
        // with 1 ms, replacing any longer pending delay.
        skipTimerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isValidClick(view.hashCode(), 3000)) {
                    EventLogger.log(SplashActivity.this, "GG-KP-002", "开屏广告-跳过");
                    scheduleTimeout(1); // 一毫秒后，跳转即可
                }
            }
        });

        // Keeps the screen on while the ad container is shown.
        adContainer.setKeepScreenOn(true);
    }

    @Override
    public void setLoadingVisible(boolean visible, int delayMs) {
        if (null != loadingView) {
            // The change is posted on loadingView after delayMs and checks the field again when it
            // runs.
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingView != null) {
                        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                }
            }, delayMs);
        }
    }

    @Override
    public Intent createIntent(Class c) {
        return new Intent(this, c);
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        initView();
        getPresenter().loadAd();
    }

    @Override
    protected void onPause() {
        getPresenter().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The presenter is resumed before super.onResume, and an exception from super.onResume is
        // printed instead of propagated.
        getPresenter().onResume();
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 调度超时事件
    public void scheduleTimeout(long delayMs) {
        // The runnable is created once and reused, so removeCallbacks below always finds the
        // pending instance.
        if (null == timeoutRunnable) {
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // If the presenter is gone when the timeout fires, nothing happens.
                    if (getPresenter() ==null){
                        return;
                    }

                    getPresenter().onTimeout();
                    getPresenter().jump(true);
                }
            };
        }

        ApplicationInit.mainHandler.removeCallbacks(timeoutRunnable);
        // A delay of zero or less falls back to timeoutMs, 3000 ms.
        ApplicationInit.mainHandler.postDelayed(timeoutRunnable, delayMs <= 0 ? timeoutMs : delayMs);
    }

    @Override
    protected void enterAnimation() {
        // 关闭进入动画
    }

    @Override
    public boolean isNeedExcuteFlingExit() {
        return false;
    }

    @Override
    public void onBackPressed() {
    }
}
