package com.tormelin.notification

import org.json.JSONObject

/**
 * A push that is shown with the app's own notification layouts: a title and body, an optional tag
 * and button text, and one or two pictures. "action" is the ndaction run on a tap.
 */
class CustomViewData(
    val title: String = "",
    val message: String = "",
    val tag: String = "",
    val buttonText: String = "",
    val imageUrl: String = "",
    val iconUrl: String = "",
    val pushStyle: Int = PushStyle.PUSH_STYLE_NORMAL.style,
    val action: String = "",
    val sensorsData: String = "",
) {

    enum class PushStyle(val style: Int) {
        /** A plain system notification, not a custom one. */
        PUSH_STYLE_NORMAL(0),
        /** One picture, on the right. */
        PUSH_STYLE_SINGLE(1),
        /** The picture on the left and the icon on the right. */
        PUSH_STYLE_DOUBLE(2),
    }

    /** Custom layouts are used for the custom styles, when there is text to show. */
    fun isPushable(): Boolean =
        pushStyle != PushStyle.PUSH_STYLE_NORMAL.style && (title.isNotEmpty() || message.isNotEmpty())

    companion object {
        /** Reads a push's data payload (keys named as the fields); null when it is not JSON. */
        @JvmStatic
        fun parse(json: String?): CustomViewData? {
            if (json.isNullOrEmpty()) return null
            return try {
                val o = JSONObject(json)
                CustomViewData(
                    title = o.optString("title"),
                    message = o.optString("message"),
                    tag = o.optString("tag"),
                    buttonText = o.optString("buttonText"),
                    imageUrl = o.optString("imageUrl"),
                    iconUrl = o.optString("iconUrl"),
                    pushStyle = o.optString("pushStyle").toIntOrNull() ?: PushStyle.PUSH_STYLE_NORMAL.style,
                    action = o.optString("action"),
                    sensorsData = o.optString("sensorsData"),
                )
            } catch (e: Exception) {
                null
            }
        }
    }
}
