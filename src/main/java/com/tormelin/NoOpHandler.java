package com.tormelin;

/**
 * 空操作工具类
 * 提供无操作的回调方法
 */
public final class NoOpHandler {

    /**
     * 忽略回调结果
     * 
     * @param callback 会话回调
     */
    public static void ignore(SessionReporter.Callback callback) {
        // 空实现
    }
}
