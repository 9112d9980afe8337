package com.tormelin.desk.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.tormelin.R
import com.tormelin.bookread.text.readfile.ChapterInfo
import com.tormelin.desk.BookShelfAppWidgetProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.ActivityUtil
import widgetinfo.ReadViewerInfo

/**
 * Offers once to put the book-shelf widget on the home screen: after the user has read a few new
 * chapters, or when the sign-in dialog closes after that. It is not offered while the book is
 * read aloud or turns pages by itself, when a widget is already placed, or when the launcher
 * cannot pin widgets.
 */
object AppWidgetAddGuideDialogManager {

    private const val PREFS = "app_widget_guide"
    private const val KEY_CHAPTERS = "read_chapters"
    private const val KEY_SHOWN = "guide_shown"

    /** New chapters read before the guide is offered. */
    private const val CHAPTERS_BEFORE_GUIDE = 5

    /** The guide while it is up; null lets the next one be built. */
    @JvmField
    var guideDialog: Dialog? = null

    /** Counts the chapter and offers the guide once enough have been read. */
    suspend fun onReadNewChapter(activity: FragmentActivity?, chapterInfo: ChapterInfo?, readViewerInfo: ReadViewerInfo?) {
        if (activity == null || chapterInfo == null) return
        if (readViewerInfo != null && (readViewerInfo.autoPlaying || readViewerInfo.bookPlaying)) return
        val prefs = activity.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_SHOWN, false)) return
        val count = prefs.getInt(KEY_CHAPTERS, 0) + 1
        prefs.edit().putInt(KEY_CHAPTERS, count).apply()
        if (count >= CHAPTERS_BEFORE_GUIDE) {
            showGuide(activity)
        }
    }

    /** Offers the guide when the sign-in dialog closes, if enough chapters have been read. */
    suspend fun onSignDismiss(activity: FragmentActivity?) {
        if (activity == null) return
        val prefs = activity.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_SHOWN, false)) return
        if (prefs.getInt(KEY_CHAPTERS, 0) < CHAPTERS_BEFORE_GUIDE) return
        showGuide(activity)
    }

    private fun canPinWidget(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        val manager = AppWidgetManager.getInstance(context) ?: return false
        return manager.isRequestPinAppWidgetSupported && BookShelfAppWidgetProvider.widgetIds(context).isEmpty()
    }

    private suspend fun showGuide(activity: FragmentActivity) = withContext(Dispatchers.Main) {
        if (ActivityUtil.isActivityInvalid(activity) || guideDialog != null) return@withContext
        val context = activity.applicationContext
        if (!canPinWidget(context)) return@withContext
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOWN, true).apply()
        val dialog = AlertDialog.Builder(activity)
            .setMessage(R.string.app_widget_guide_message)
            .setPositiveButton(R.string.app_widget_guide_add) { _, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AppWidgetManager.getInstance(context)
                        .requestPinAppWidget(BookShelfAppWidgetProvider.component(context), null, null)
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
        dialog.setOnDismissListener { guideDialog = null }
        guideDialog = dialog
        dialog.show()
    }
}
