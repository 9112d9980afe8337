/*
 * Extracts list parameters from the bridge JSON and, only when both id and type are non-blank,
 * calls showBookList on the main dispatcher.
 */
package com.tormelin.component.webviewcache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BookListHandler(
    private val data: CDJsInterfaceParamsData,
    private val listener: CDWebViewJsBridgeListener,
) {
    suspend fun handle() {
        val paramsJson = data.paramsJson
        val channel = paramsJson.optString("channel", "0")
        val title = paramsJson.optString("title")
        val id = paramsJson.optString("id")
        val type = paramsJson.optString("type")
        // Only a value of exactly 1 becomes true for the VIP flag; a missing key, 0 or any other
        // number gives false.
        val isVipArea = paramsJson.optInt("isVipArea", 0)
        if (id.isNullOrBlank() || type.isNullOrBlank()) return
        withContext(Dispatchers.Main) {
            listener.showBookList(paramsJson, channel, title, id, type, isVipArea == 1)
        }
    }
}
