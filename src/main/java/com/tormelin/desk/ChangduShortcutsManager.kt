/*
 * Publishes three launcher shortcuts on API 25 and above: search, check-in and last read. The work
 * runs in a background coroutine. createIfNeed rebuilds them only when none exist or the stored
 * cache version is below CACHE_VERSION. forceCreate always removes the existing shortcuts and
 * publishes the set again.
 */
package com.tormelin.desk

import android.content.Context
import android.content.pm.ShortcutInfo
import android.os.Build
import com.tormelin.R
import com.tormelin.extend.Utils
import com.tormelin.frameutil.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import s3.ShortcutHelper
import prefs.AppPrefs

object ChangduShortcutsManager {

    val TAG = ChangduShortcutsManager::class.java.simpleName

    /**
     * Raising this value makes createIfNeed rebuild the shortcuts once on installs whose stored
     * version is lower. For example, a stored 0 or 1 is less than 2, so the rebuild runs.
     */
    private const val CACHE_VERSION = 2

    private const val CACHE_FILE_NAME = "SHORTCUTS_CACHE_FILE"
    private const val VERSION_KEY = "KEY_SHORTCUTS_VERSION"


    fun createIfNeed(context: Context) {
        createShortcuts(context.applicationContext, false)
    }


    fun forceCreate(context: Context) {
        createShortcuts(context.applicationContext, true)
    }

    private fun createShortcuts(context: Context, force: Boolean = false) {
        // N_MR1 is API 25, the first level with ShortcutManager, so on older systems this call
        // does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1)
            return

        Utils.scope().launch(Dispatchers.Default) {
            var forceCreate = force
            if (!forceCreate) {
                if (AppPrefs.of(CACHE_FILE_NAME).getInt(VERSION_KEY, 0) < CACHE_VERSION) {
                    forceCreate = true
                    // The new version is stored before publishing, so later createIfNeed calls
                    // skip the rebuild even if this run does not finish.
                    AppPrefs.of(CACHE_FILE_NAME).putInt(VERSION_KEY, CACHE_VERSION)
                }
            }

            val shortcutInfos = ShortcutHelper.getShortcuts(context)
            // A null result counts the same as an empty list, meaning no shortcuts exist.
            val noNeedCreate = shortcutInfos != null && shortcutInfos.isNotEmpty()

            if (forceCreate || !noNeedCreate) {
                // Removal happens only when forceCreate is true. When the call is not forced and
                // no shortcuts exist, the code publishes directly.
                if (noNeedCreate || forceCreate) {
                    ShortcutHelper.removeAllShortcuts(context)
                }
                publishShortcuts(context)
            }
        }
    }

    private fun publishShortcuts(context: Context) {
        // The order of this list is the order passed to addShortcuts.
        val shortCutList = arrayListOf(
                searchShortcut(context),
                checkinShortcut(context),
                lastReadShortcut(context)
        )
        ShortcutHelper.addShortcuts(context, shortCutList)
    }

    private fun lastReadShortcut(context: Context): ShortcutInfo {
        return ShortcutHelper.createShortcut(
                context, "shortcut_last_read", R.drawable.shortcut_last_read_icon, ResourceUtils.getString(R.string.shortcut_resume),
                DeskActionHelper.buildAction("ndaction:lastread()", "shortcut-最近阅读")
        )
    }

    private fun searchShortcut(context: Context): ShortcutInfo {
        return ShortcutHelper.createShortcut(
                context, "shortcut_search", R.drawable.shortcut_search_icon, ResourceUtils.getString(R.string.shortcut_search),
                DeskActionHelper.buildAction("ndaction:tosearch()", "shortcut-搜索")
        )
    }

    private fun checkinShortcut(context: Context): ShortcutInfo {
        return ShortcutHelper.createShortcut(
                context, "shortcut_signin", R.drawable.shortcut_signin_icon, ResourceUtils.getString(R.string.shortcut_checkin),
                DeskActionHelper.buildAction("ndaction:towelfarecenter()", "shortcut-签到")
        )
    }
}
