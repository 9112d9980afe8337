package com.tormelin;

/**
 * 过期检查工具类
 * 基于时间戳判断是否过期
 */
public class CacheExpiry{

    /**
     * 检查是否未过期
     * 
     * @param timestamp 时间戳（秒），小于等于0视为永不过期
     * @return 如果未过期返回true，否则返回false
     */
    public static boolean isNotExpired(long timestamp) {
        // Zero or negative timestamps mean the entry never expires.
        if(timestamp <= 0L) {
            return true;
        }
        // Seconds are converted to milliseconds before comparing; a timestamp equal to now counts
        // as expired.
        return timestamp * 1000L > System.currentTimeMillis();
    }
}
