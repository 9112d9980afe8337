package com.tormelin.component.webviewcache

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView
import java.io.File

/**
 * The app's WebView. With the custom cache on, pages load from the HTTP cache when it holds
 * them; the cache lives in its own folder, limited to the set size, and [clearCache] empties it.
 */
open class CDWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /** Whether the custom cache is used. */
    var isCustomCacheEnabled: Boolean = false
        private set

    /** Upper size of the cache folder in bytes; 0 means no limit. */
    var cacheSize: Long = 0
        private set

    /** Whom the page's requests go to (see [CDJsInterface]); null: nobody, the page's links load as they are. */
    var cdJsBridgeListener: CDWebViewJsBridgeListener? = null

    /** Runs an nd action link of the page through the bridge; false when nobody listens or it is no nd action. */
    fun handleJsBridgeUrl(url: String?): Boolean =
        cdJsBridgeListener?.let { CDJsInterface(it).handleUrl(url) } ?: false

    fun setEnableCustomCache(enable: Boolean) {
        isCustomCacheEnabled = enable
        settings.cacheMode = if (enable) WebSettings.LOAD_CACHE_ELSE_NETWORK else WebSettings.LOAD_DEFAULT
    }

    fun setCacheSize(size: Long) {
        cacheSize = if (size < 0) 0 else size
        if (cacheSize > 0) {
            trim(cacheDir(context), cacheSize)
        }
    }

    companion object {
        private const val CACHE_DIR = "webview_cache"

        @JvmStatic
        fun cacheDir(context: Context): File = File(context.cacheDir, CACHE_DIR)

        /** Deletes the cache folder's files; safe off the main thread. */
        @JvmStatic
        fun clearCache(context: Context) {
            cacheDir(context).listFiles()?.forEach { it.deleteRecursively() }
        }

        /** Deletes the oldest files until the folder fits the size. */
        internal fun trim(dir: File, maxSize: Long) {
            val files = dir.walkTopDown().filter { it.isFile }.sortedBy { it.lastModified() }.toMutableList()
            var total = files.sumOf { it.length() }
            while (total > maxSize && files.isNotEmpty()) {
                val f = files.removeAt(0)
                total -= f.length()
                f.delete()
            }
        }
    }
}
