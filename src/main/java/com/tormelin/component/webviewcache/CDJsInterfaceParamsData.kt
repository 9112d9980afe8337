package com.tormelin.component.webviewcache

import org.json.JSONObject

/** The parameters a page sent with one request, as JSON. */
class CDJsInterfaceParamsData(val paramsJson: JSONObject)
