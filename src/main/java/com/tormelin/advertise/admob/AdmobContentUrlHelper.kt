/*
 * Copies an AD_CONTENT_URL string from a Bundle onto an Admob request builder's content URL. It
 * does nothing when the context, the bundle or the value is missing, and skips an empty value.
 * When CommonConfig.isDebug is set, it shows the value in a Toast.
 */
package com.tormelin.advertise.admob

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.tormelin.common.CommonConfig
import com.google.android.gms.ads.AbstractAdRequestBuilder

class AdmobContentUrlHelper {

    companion object ContentUrlApplier {
        /**
         * 统一的AD_CONTENT_URL参数处理与应用方法
         * @param context 应用上下文（用于Toast提示）
         * @param adRequestBuilder 待应用URL的Builder实例（支持广告/Native广告，通过泛型适配）
         * @param params 包含AD_CONTENT_URL参数的Bundle
         */
        fun <T : AbstractAdRequestBuilder<T>> applyContentUrl(
            context: Context?,
            adRequestBuilder: AbstractAdRequestBuilder<T>,
            params: Bundle?
        ) {
            // 前置校验：避免空指针
            if (context == null) {
                return
            }
            if (params == null) {
                return
            }
            val adContentUrl = params.getString("AD_CONTENT_URL") ?: return

            // Debug环境提示参数值，方便调试
            if (CommonConfig.isDebug) {
                adRequestBuilder.toString()
                // The Toast comes before the empty check, so an empty value is still shown in
                // debug.
                Toast.makeText(context, "contentUrl:" + "${adContentUrl}", Toast.LENGTH_LONG).show()
            }

            if (adContentUrl.isEmpty()) {
                return
            }

            // A throw from setContentUrl is swallowed, leaving the builder without a content URL.
            try {
                // 设置到Builder中（同时适配广告/Native广告）
                adRequestBuilder.setContentUrl(adContentUrl)
            } catch (ignore: Throwable) {
            }
        }
    }
}
