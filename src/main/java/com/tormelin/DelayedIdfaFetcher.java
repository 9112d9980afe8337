/*
 * Fetches the Google advertising ID on a background thread and lets other threads wait for it with
 * a time limit. fetchGoogleIdAsync stores the task's Future in pendingFuture, optionally waits the
 * configured delay, stores the ID through AppConfig.setIdfa and reports timing. awaitGoogleId
 * blocks on that Future and then reads AppConfig.getIdfa. Both the task's finally block and
 * awaitGoogleId clear pendingFuture, so a later await returns immediately with whatever ID is
 * stored.
 */
package com.tormelin;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.zone.ndaction.DelayFetchIdfaNdAction;

import logging.ErrorLogger;
import app.adtracking.ErrorReporter;
import prefs.AppPrefs;
import prefs.Prefs;
import stat.BookStatTracker;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 延迟IDFA获取器
 * 负责延迟获取Google广告标识符(GAID)
 */
public class DelayedIdfaFetcher {

    /** 为true时持续等待，被置为false后再按配置的延迟时间等待 */
    public static boolean fetchCompleted;
    
    /** 获取IDFA的任务Future */
    public static Future pendingFuture;

    public static void setPendingFuture(Future future) {
        pendingFuture = future;
    }

    /**
     * 运行延迟等待任务
     */
    public static void runDelayedWait() {
        waitDelayInterval();
    }

    /**
     * 等待延迟间隔
     * 根据配置的延迟时间等待
     */
    public static void waitDelayInterval() {
        try {
            Prefs appPrefs = AppPrefs.get();
            // Example: with a setting of 3, the loop sleeps one second at a time while
            // fetchCompleted stays true. If another thread clears it after 10 seconds, this thread
            // waits 3 more seconds and stops; if nobody clears it, the wait ends after about 60
            // seconds. A setting of 0 or below skips waiting, and an interrupt or any error ends
            // the wait silently.
            int delaySeconds = appPrefs.getInt(DelayFetchIdfaNdAction.J1, 0);
            if (delaySeconds > 0) {
                fetchCompleted = true;
                // 最多等待60秒，期间标记被清除则按配置的延迟时间再等待后结束
                for (int i = 0; i < 60; i++) {
                    if (fetchCompleted) {
                        Thread.sleep(1000);
                    } else {
                        // 根据配置的延迟时间等待
                        Thread.sleep(delaySeconds * 1000L);
                        break;
                    }
                }
            }
        } catch (Throwable ignored) {
            // 忽略异常，继续执行
        }
    }

    /**
     * 异步获取Google Advertising ID
     * 在后台线程中获取GAID并缓存到本地
     * 同时上报获取耗时和Google Play服务可用性
     * 
     * @param app 应用程序实例
     */
    public static final void fetchGoogleIdAsync(final ApplicationInit app){
        final long startTime = System.currentTimeMillis();
        pendingFuture = NetExecutors.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    //如果配置了等待间隔，先等待
                    runDelayedWait();
                    String googleId = GoogleIdHelper.getGoogleId(app);
                    AppConfig.setIdfa(googleId == null ? "" : googleId);
                    // The elapsed time includes the configured wait and is measured from
                    // submission rather than from when the task starts running.
                    long totalTime = System.currentTimeMillis() - startTime;
                    boolean googleServiceAvailable = GoogleIdHelper.isGoogleServiceAvailable(app);
                    JSONObject object = (JSONObject) ObjectPoolCenter.getInstance(JSONObject.class).create();
                    BookStatTracker.attach(object,"gaid");
                    object.put("getTotalTime",String.valueOf(totalTime));
                    object.put("googleServiceAvailable",googleServiceAvailable);
                    ErrorReporter.reportInfo("AppInfo",object);
                    ObjectPoolCenter.getInstance(JSONObject.class).release(object);
                }catch (Throwable e){
                    ErrorLogger.log(e);
                    ErrorReporter.report(e);
                } finally {
                    setPendingFuture(null);
                }
            }
        });
    }

    /**
     * 等待Google Advertising ID获取完成
     * 在需要使用IDFA的地方调用，会阻塞等待直到获取到IDFA或超时
     * 
     * @param timeoutMillis 超时时间，单位毫秒
     * @return Google Advertising ID字符串
     */
    @WorkerThread
    public static String awaitGoogleId(long timeoutMillis) {
        Future future = pendingFuture;
        if (future != null && !future.isDone()) {
            try {
                // On timeout or interrupt the task is cancelled with interruption, and the stored
                // ID, possibly unchanged, is returned anyway.
                future.get(timeoutMillis, TimeUnit.MILLISECONDS);
            } catch (InterruptedException | TimeoutException t) {
                ErrorLogger.log("等待 Google ID 加载超时或线程被中断", t);
                ErrorReporter.report(t);
                future.cancel(true);
            } catch (Exception e) {
                ErrorLogger.log("加载 Google ID 发生异常", e);
                ErrorReporter.report(e);
                future.cancel(true);
            }
        }
        // Cleared even when no wait happened, so the next call does not block on this task.
        setPendingFuture(null);
        return AppConfig.getIdfa();
    }
}
