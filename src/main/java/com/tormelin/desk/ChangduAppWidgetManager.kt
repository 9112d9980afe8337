/*
 * Sends widget refresh requests and reading and sign events from the UI to background coroutines
 * on Dispatchers.Default. The three refresh entry points all pass the application context to
 * updateWidgets, which calls BookShelfAppWidgetProvider.updateWidgets. Chapter and sign events
 * hold the activity only through a WeakReference. They check on the worker thread that it is still
 * valid before passing the event to AppWidgetAddGuideDialogManager.
 */
package com.tormelin.desk

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.tormelin.bookread.text.readfile.ChapterInfo
import com.tormelin.desk.dialog.AppWidgetAddGuideDialogManager
import com.tormelin.extend.Utils
import util.ActivityUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import widgetinfo.ReadViewerInfo
import java.lang.ref.WeakReference

object ChangduAppWidgetManager {

    val TAG = ChangduAppWidgetManager::class.java.simpleName

    fun updateWidget(context: Context) {
        updateWidgets(context.applicationContext)
    }

    /**
     * 刷新小组件数据
     * @param context 上下文
     */
    fun refreshWidget(context: Context) {
        updateWidgets(context.applicationContext)
    }

    /**
     * 刷新小组件数据
     * @param context 上下文
     */
    fun refreshWidgetOnBoot(context: Context) {
        updateWidgets(context.applicationContext)
    }

    fun onReadNewChapter(activity: FragmentActivity?, chapterInfo: ChapterInfo?, readViewerInfo: ReadViewerInfo? = null) {
        // The coroutine holds only this weak reference, so a finished activity can be collected,
        // and then get returns null.
        val weakActivity = WeakReference(activity)
        Utils.scope().launch(Dispatchers.Default) {
            val activityNew = weakActivity.get()
            // The check runs inside the coroutine because the activity may have been destroyed
            // between the call and the start of the coroutine.
            if (ActivityUtil.isActivityInvalid(activityNew)) return@launch
            AppWidgetAddGuideDialogManager.onReadNewChapter(activityNew, chapterInfo, readViewerInfo)
        }
    }

    fun resetGuideDialog() {
        AppWidgetAddGuideDialogManager.guideDialog = null
    }

    fun onSignDismiss(activity: FragmentActivity?) {
        val weakActivity = WeakReference(activity)
        Utils.scope().launch(Dispatchers.Default) {
            val activityNew = weakActivity.get()
            if (ActivityUtil.isActivityInvalid(activityNew)) return@launch
            AppWidgetAddGuideDialogManager.onSignDismiss(activityNew)
        }
    }

    /**
     * Callers pass the application context, so the launched coroutine never holds an activity.
     */
    private fun updateWidgets(context: Context) {
        Utils.scope().launch(Dispatchers.Default) {
            BookShelfAppWidgetProvider.updateWidgets(context)
        }
    }

}
