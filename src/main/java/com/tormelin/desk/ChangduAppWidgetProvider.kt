/*
 * Stores the widget cache in the AppPrefs file named by getCacheFileName, and an absent key reads
 * as an empty string, not null.
 */
package com.tormelin.desk

import android.content.Context
import com.tormelin.desk.appwidget.BaseAppWidgetProvider
import prefs.AppPrefs

open class ChangduAppWidgetProvider : BaseAppWidgetProvider() {

    override fun readCache(context: Context, key: String): String? {
        return AppPrefs.of(getCacheFileName()).getString(key, "")
    }


    override fun writeCache(context: Context, key: String, cache: String) {
        AppPrefs.of(getCacheFileName()).putString(key, cache)
    }
}
