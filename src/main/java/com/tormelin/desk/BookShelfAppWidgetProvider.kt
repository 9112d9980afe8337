package com.tormelin.desk

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Refreshes the book-shelf widgets the user has put on the home screen.
 */
object BookShelfAppWidgetProvider {

    /** The widget receiver declared in the manifest. */
    const val PROVIDER_CLASS = "com.tormelin.desk.ChangduAppWidgetProvider"

    fun component(context: Context): ComponentName = ComponentName(context, PROVIDER_CLASS)

    /** Ids of the widgets on the home screen; empty when there are none. */
    fun widgetIds(context: Context): IntArray {
        val manager = AppWidgetManager.getInstance(context) ?: return IntArray(0)
        return manager.getAppWidgetIds(component(context)) ?: IntArray(0)
    }

    /** Asks every placed widget to redraw; does nothing when none is placed. */
    fun updateWidgets(context: Context) {
        val ids = widgetIds(context)
        if (ids.isEmpty()) return
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .setComponent(component(context))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        context.sendBroadcast(intent)
    }
}
