/*
 * Remembers only the last accepted key and when it was accepted; null or empty keys never count
 * and never replace it.
 */
package com.tormelin.pay

/**
 * 3 秒内对相同 key 的重复调用判定为重复。
 */
object DuplicatePayGuard {

    private const val WINDOW_MS = 3000
    private var lastKey: String? = ""
    private var lastTime = 0L

    fun isRepeat(key: String?): Boolean {
        if (key.isNullOrEmpty()) return false
        val now = System.currentTimeMillis()
        // A repeat leaves lastTime unchanged, so the window counts from the first accepted call.
        if (lastKey == key && now - lastTime < WINDOW_MS) return true
        lastKey = key
        lastTime = now
        return false
    }
}
