/*
 * Reads an ndaction string and, when it is non-blank, constructs an NdActionDispatch with the
 * interface, parameters and action on the main dispatcher.
 */
package com.tormelin.component.webviewcache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NdActionHandler(
    private val data: CDJsInterfaceParamsData,
    private val cdji: CDJsInterface
) {
    suspend fun handle() {
        val paramsJson = data.paramsJson
        val ndaction = paramsJson.optString("ndaction")
        if (ndaction.isNullOrBlank()) return
        withContext(Dispatchers.Main) {
            NdActionDispatch(cdji, paramsJson,ndaction)
        }
    }
}
