package com.tormelin.desk.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import com.tormelin.R
import com.tormelin.common.LastReadOpener
import com.tormelin.desk.DeskActionHelper
import com.tormelin.zone.ndaction.LastReadNdAction

/**
 * The home-screen widget: the book read last (from the reading history; the cache keeps it for
 * updates while no history can be read) or, before any, an invitation to read. A tap opens the
 * last read book.
 */
abstract class BaseAppWidgetProvider : AppWidgetProvider() {

    abstract fun readCache(context: Context, key: String): String?

    abstract fun writeCache(context: Context, key: String, cache: String)

    /** Name of the preferences file the cache lives in. */
    open fun getCacheFileName(): String = "app_widget_cache"

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        var bookName = LastReadOpener.lastReadBookName()
        if (bookName.isNullOrEmpty()) {
            bookName = readCache(context, KEY_BOOK_NAME)
        } else {
            writeCache(context, KEY_BOOK_NAME, bookName)
        }
        val views = RemoteViews(context.packageName, R.layout.widget_last_read)
        views.setTextViewText(
            R.id.widget_book_name,
            if (bookName.isNullOrEmpty()) context.getString(R.string.widget_no_book) else bookName
        )
        val open = DeskActionHelper.buildAction(LastReadNdAction.createAction(), "widget")
        views.setOnClickPendingIntent(
            R.id.widget_root,
            PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }

    companion object {
        const val KEY_BOOK_NAME = "last_read_book_name"
    }
}
