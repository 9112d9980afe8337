package com.tormelin.desk;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the desktop widget up to date: screens that feed it register while open, and the widget
 * is asked to update when the app exits.
 */
public final class DeskWidgetHelper {

    public static final DeskWidgetHelper INSTANCE = new DeskWidgetHelper();

    private final Set<Activity> sources = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    private DeskWidgetHelper() {
    }

    public synchronized void register(Activity activity) {
        if (activity != null) {
            sources.add(activity);
        }
    }

    public synchronized void unregister(Activity activity) {
        sources.remove(activity);
    }

    /** Asks the app's widgets to redraw with the last state. */
    public void onAppExit(Context context) {
        synchronized (this) {
            sources.clear();
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (!context.getPackageName().equals(info.provider.getPackageName())) {
                continue;
            }
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.setPackage(context.getPackageName());
            intent.setComponent(info.provider);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(info.provider));
            context.sendBroadcast(intent);
        }
    }
}
