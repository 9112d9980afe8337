/*
 * Reads a bookId plus optional chapter and page positions, and calls the listener's readBook on
 * the main dispatcher only when bookId is non-blank.
 */
package com.tormelin.component.webviewcache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReadBookHandler(
    private val data: CDJsInterfaceParamsData,
    private val listener: CDWebViewJsBridgeListener,
) {
    suspend fun handle() {
        val paramsJson = data.paramsJson
        val bookId = paramsJson.optString("bookId")
        // A missing chapterIndex reaches readBook as -1, whereas a missing pageIndex reaches it as
        // 0.
        val chapterIndex = paramsJson.optInt("chapterIndex", -1)
        val pageIndex = paramsJson.optInt("pageIndex", 0)
        if (bookId.isNullOrBlank()) return
        withContext(Dispatchers.Main) {
            listener.readBook(paramsJson, bookId, chapterIndex, pageIndex)
        }
    }
}
