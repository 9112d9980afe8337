package app.advert;

import android.app.Activity;

import logging.ErrorLogger;

/**
 * The launch steps that take turns on the home screen (the launch deep link, the advert dialog,
 * the notification prompt, the update check). A step that is over calls one of the notify
 * methods, and the registered listener, the screen that runs the steps, goes on with the next.
 * With no listener registered the calls do nothing.
 */
public abstract class AdEvent {

    /** Stands for the launch deep-link step in {@link #onComplete}. */
    public static final class DeepLink {
        private DeepLink() {
        }
    }

    private static volatile AdEvent listener;

    /** Called when the step (named by its class) is over on the activity. */
    public abstract void onComplete(Class<?> step, Activity activity);

    /** Registers the screen that runs the steps; null unregisters. */
    public static void setListener(AdEvent event) {
        listener = event;
    }

    public static AdEvent getListener() {
        return listener;
    }

    /** The launch deep link is settled and opened no page of its own, so the steps go on. */
    public static void notifyOpened(Activity activity) {
        dispatch(DeepLink.class, activity);
    }

    /** The step is over and the next one may show. */
    public static void notifyNext(Class<?> step, Activity activity) {
        dispatch(step, activity);
    }

    /** Same as {@link #notifyNext}. */
    public static void notifyDone(Class<?> step, Activity activity) {
        dispatch(step, activity);
    }

    private static void dispatch(Class<?> step, Activity activity) {
        AdEvent event = listener;
        if (event == null) {
            return;
        }
        try {
            event.onComplete(step, activity);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }
}
