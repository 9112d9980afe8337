package com.tormelin.component.webviewcache

import org.json.JSONObject

/** Hands an nd action a page asked for to the screen that shows the page. */
fun NdActionDispatch(cdji: CDJsInterface, paramsJson: JSONObject, ndaction: String) {
    cdji.listener.ndAction(paramsJson, ndaction)
}
