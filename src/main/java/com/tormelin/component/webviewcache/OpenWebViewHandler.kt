/*
 * Reads a url from the bridge parameters and, unless it is blank, asks the listener to open a web
 * view with it on the main dispatcher.
 */
package com.tormelin.component.webviewcache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenWebViewHandler(
    private val data: CDJsInterfaceParamsData,
    private val listener: CDWebViewJsBridgeListener,
) {
    suspend fun handle() {
        val paramsJson = data.paramsJson
        val url = paramsJson.optString("url")
        if (url.isNullOrBlank()) return
        withContext(Dispatchers.Main) {
            listener.openWebView(paramsJson, url)
        }
    }
}
