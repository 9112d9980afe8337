package com.tormelin.share;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the share and social-login layer. ApplicationInit calls init once; screens that
 * start a platform login forward their activity results here.
 */
public class ShareManager {

    public interface ActivityResultHandler {
        /** Returns true when the result belonged to this handler. */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static volatile ShareManager instance;

    private static volatile boolean initialized;

    private final Context context;

    private final List<ActivityResultHandler> handlers = new ArrayList<>();

    private ShareManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static ShareManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager(context);
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public synchronized void addResultHandler(ActivityResultHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void removeResultHandler(ActivityResultHandler handler) {
        handlers.remove(handler);
    }

    /** Passes the result to the registered handlers until one takes it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<ActivityResultHandler> copy;
        synchronized (this) {
            copy = new ArrayList<>(handlers);
        }
        for (ActivityResultHandler handler : copy) {
            if (handler.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }
}
