package com.tormelin.component.webviewcache

import com.tormelin.zone.ndaction.NdActionHandler.ActionRequest
import com.tormelin.zone.ndaction.NdActionHandler as Actions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The page's bridge to the app. An nd action link of the page ("ndaction:readbook(bookId=1)"),
 * as the web view client hands it on, runs through the handler of its action: read a book, a
 * book's detail page, a book list, another page; any other action goes to the screen as an nd
 * action. The handlers run off the main thread and call [listener] on it.
 */
class CDJsInterface(val listener: CDWebViewJsBridgeListener) {

    /** False when the url is no nd action. */
    fun handleUrl(url: String?): Boolean {
        val request = ActionRequest.parse(url) ?: return false
        val action = request.action ?: return false
        val params = JSONObject()
        for (key in request.params.keys) {
            params.put(key, request.getDecodedParam(key))
        }
        val data = CDJsInterfaceParamsData(params)
        val handle: suspend () -> Unit = when (action) {
            Actions.READ_BOOK -> ReadBookHandler(data, listener)::handle
            Actions.VIEW_BOOK_INFO -> BookDetailHandler(data, listener)::handle
            Actions.TO_BOOK_LIST -> BookListHandler(data, listener)::handle
            Actions.TO_IN_WEB -> OpenWebViewHandler(data, listener)::handle
            else -> {
                params.put("ndaction", url)
                NdActionHandler(data, this)::handle
            }
        }
        scope.launch { handle() }
        return true
    }

    private companion object {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }
}
