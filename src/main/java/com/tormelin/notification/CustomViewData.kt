/*
 * Parses a push payload JSON string once, on first use, and exposes each field as a lazily read
 * property that falls back to an empty string, 0 or -1 when the key is absent. The push_style and
 * type fields together decide, through isPushable, whether the payload should be shown as a
 * notification.
 */
package com.tormelin.notification

import org.json.JSONObject

class CustomViewData(
    private val content: String
) {
    // image:推送小图片; type:通知类型; tag:标签栏的文字; title:标题; msg:消息体;
    // push_style:推送样式; act:跳转; sensorsdata:埋点业务数据; btn:按钮文案; icon:右侧图片;
    val jsonObject: JSONObject by lazy {
        // Malformed or non-JSON content yields an empty object, so every property below returns
        // its default instead of throwing.
        try {
            JSONObject(content)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    val imageUrl: String by lazy { jsonObject.optString("image", "") }

    val iconUrl: String by lazy { jsonObject.optString("icon", "") }

    val buttonText: String by lazy { jsonObject.optString("btn", "") }

    val tag: String by lazy { jsonObject.optString("tag", "") }

    val type: Int by lazy { jsonObject.optInt("type", 0) }

    /**
     * The -1 default marks a missing push_style, which keeps hasPushStyle false and so blocks
     * isPushable.
     */
    val pushStyle: Int by lazy { jsonObject.optInt("push_style", -1) }

    val title: String by lazy { jsonObject.optString("title", "") }

    val message: String by lazy { jsonObject.optString("msg", "") }

    val sensorsData: String by lazy { jsonObject.optString("sensorsdata", "") }

    val action: String by lazy { jsonObject.optString("act", "") }

    fun hasPushStyle(): Boolean = pushStyle > -1

    /**
     * 有推送样式且类型为0时才推送
     */
    fun isPushable(): Boolean = hasPushStyle() && type == 0

    /**
     * Only PUSH_STYLE_DOUBLE is compared against in the helper; any other pushStyle value gets the
     * single right-image layout.
     */
    enum class PushStyle(val style: Int) {
        PUSH_STYLE_NORMAL(0),
        PUSH_STYLE_SINGLE(1), // 仅右图
        PUSH_STYLE_DOUBLE(2), // 左右图
    }
}
