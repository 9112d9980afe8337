package com.tormelin.bookread.text;

import android.view.View;

import com.tormelin.bookread.text.readfile.ChapterInfo;

import java.lang.ref.WeakReference;

/**
 * Pay and reward actions that views on a reader page ask of the reader screen. The screen
 * registers itself while it is open; without one the actions do nothing.
 */
public final class ReadPayActions {

    /** The reader screen's side of the actions. */
    public interface Listener {
        /** Shows the detail of the battery compartment of the chapter. */
        void showBatteryDetail(ChapterInfo chapter);

        /** Closes the pay panel shown on the page. */
        void dismissPay();
    }

    private static WeakReference<Listener> listener;

    private ReadPayActions() {
    }

    public static void register(Listener l) {
        listener = l == null ? null : new WeakReference<>(l);
    }

    /** Forgets the listener only when it is the one registered. */
    public static void unregister(Object l) {
        if (listener != null && listener.get() == l) {
            listener = null;
        }
    }

    public static void dismissPay() {
        Listener l = listener == null ? null : listener.get();
        if (l != null) {
            l.dismissPay();
        }
    }

    /** Closes the pay panel after a skin change, so it is built again with the new resources. */
    public static void refresh() {
        dismissPay();
    }

    /**
     * A rewarded ad was watched (message 9088). With reload the pay panel closes and the pages
     * drawn so far expire, so the reader draws them again with the chapter unlocked; the page view,
     * when given, is redrawn at once. source tells where the ad was watched (1: a pay page).
     */
    public static void markAdWatched(boolean reload, int source, View pageView) {
        if (reload) {
            dismissPay();
            ReadPageHelper.refresh();
        }
        if (pageView != null) {
            pageView.postInvalidate();
        }
    }

    /** A pay went through: the pay panel closes and the pages show the paid content. */
    public static void refreshAfterPay() {
        dismissPay();
        ReadPageHelper.refresh();
    }

    /**
     * What the reader may show changed (e.g. a free card was granted): the pages are drawn
     * again; the pay panel closes unless keepPayPanel.
     */
    public static void refreshReadState(boolean keepPayPanel) {
        if (!keepPayPanel) {
            dismissPay();
        }
        ReadPageHelper.refresh();
    }

    /** The praise button at a chapter's end: the rating dialog opens with the server's offer. */
    public static void openPraise() {
        evaluate.EvaluateDialogs.show();
    }

    public static void showBatteryDetail(ChapterInfo chapter) {
        Listener l = listener == null ? null : listener.get();
        if (l != null && chapter != null) {
            l.showBatteryDetail(chapter);
        }
    }
}
