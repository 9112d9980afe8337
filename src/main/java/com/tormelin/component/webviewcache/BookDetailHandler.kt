/*
 * Reads a bookId from the bridge parameters and, when it is not blank, hands the parameters and id
 * to the listener's showBookDetail on the main dispatcher.
 */
package com.tormelin.component.webviewcache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BookDetailHandler(
    private val data: CDJsInterfaceParamsData,
    private val listener: CDWebViewJsBridgeListener,
) {
    suspend fun handle() {
        val paramsJson = data.paramsJson
        val bookId = paramsJson.optString("bookId")
        if (bookId.isNullOrBlank()) return
        withContext(Dispatchers.Main) {
            listener.showBookDetail(paramsJson, bookId)
        }
    }
}
