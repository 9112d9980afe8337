/*
 * Starts the ad SDK and shows ads, deferring a show request while the SDK has not been started.
 * init and initAds set adsReady before starting AdsManager, and initAdsAsync runs the same start
 * on the shared network executor. showAdWithRetry polls adsReady through the activity's delayed
 * work.
 */
package com.tormelin;

import android.app.Application;
import android.text.TextUtils;

import com.cd.ads.AdError2;
import com.cd.ads.AdsManager;
import com.tormelin.shennong.config.SnServerConfig;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.net.utils.NetExecutors;

import util.ActivityUtil;
import logging.ErrorLogger;
import app.adtracking.ErrorReporter;

import java.lang.ref.WeakReference;

/**
 * 广告系统启动管理器
 * 封装广告 SDK 的初始化和展示流程
 */
public class AdsBootstrap{
    /**
     * Set once initAds runs. retryCount is static and is not reset in this class, so the five
     * retries are shared by all show requests in the process.
     */
    public static boolean adsReady;
    public static int retryCount;

    /**
     * 初始化广告 SDK
     */
    public static void init(Application app) {
        //广告 SDK 初始化
        initAds(app);
    }

    /**
     * 初始化广告
     */
    public static void initAds(Application app) {
        adsReady = true;
        //启动
        AdsManager.INSTANCE.start();
    }

    public static void initAdsAsync(final Application app) {
        NetExecutors.getExecutor().execute(new Runnable() {
            @Override
            public void run() { AdsBootstrap.init(app); }
        });
    }


    /**
     * 设置用户标识
     *
     * @param userId 用户唯一标识
     */
    public static void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            SnServerConfig.INSTANCE.savaUserId(userId);
        }
    }

    public static void saveUserId(String userId) {
        setUserId(userId);
    }

    /**
     * 展示广告
     * 包含重试机制，广告 SDK 尚未初始化时每 500ms 重试，最多 5 次
     */
    public static void showAdWithRetry(final BaseActivity activity, final AdError2 adError) {
        // After five deferred attempts the ad is shown even if adsReady is still false. A weak
        // reference lets a destroyed activity drop the pending retry instead of being kept alive
        // by it.
        if(!adsReady && retryCount<5){
            retryCount++;
            final WeakReference<BaseActivity> ref =
                    new WeakReference<BaseActivity>(activity);
            activity.delayWork(new Runnable() {
                @Override
                public void run() {
                    BaseActivity act = ref.get();
                    if (!ActivityUtil.isDestroyed(act)) {
                        showAdWithRetry(act, adError);
                    }
                }
            }, 500L);
        } else {
            // Failures from the SDK are logged and reported, not rethrown.
            try {
                AdsManager.INSTANCE.showAd(adError);
            }catch (Exception e){
                ErrorLogger.log(e);
                ErrorReporter.report(e);
            }
        }
    }

}
