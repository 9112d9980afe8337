/*
 * Works out how long rewarded ads stay frozen after the last watch, comparing
 * SystemClock.elapsedRealtime with a duration in seconds from AppPrefs (default 15).
 */
package com.tormelin.advertise;

import android.os.SystemClock;

import prefs.AppPrefs;

public class AdFreezeTimer {
    /**
     * 开始计时的时间
     */
    public static long startTime = -1;
    /**
     * 最近一次观看广告的时间
     */
    public static long lastWatchAdTime = -1;
    /**
     * 广告冻结的标记
     */
    public static long freezeMark = 0;

    /**
     * The first call only records startTime and returns 0. lastWatchAdTime must be an
     * elapsedRealtime value. With the default 15000 ms and a watch 4000 ms ago this returns 11000;
     * at or past 15000 ms it returns 0.
     */
    public static long getRemainingFreezeTime() {
        if (startTime < 0) {
            startTime = SystemClock.elapsedRealtime();
            return 0;
        }
        //如果广告从未被观看
        if (lastWatchAdTime < 0) {
            return 0;
        }

        // 冻结的持续时间
        long freezeTime = AppPrefs.get().getInt("WATCH_AD_FREEZE_TIME", 15) * 1000L;
        long currentTime = SystemClock.elapsedRealtime();
        long delTime = currentTime - lastWatchAdTime;
        // 用已冻结的时间 和 被冻结的时间比
        if (delTime > freezeTime) {
            return 0;
        } else {
            return freezeTime - delTime;
        }
    }

    public static void resetFreezeTime() {
        freezeMark = 0;
    }

}
