package com.tormelin.bookread.text.textpanel;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the objects that listen to the text panels (readers register on create and remove
 * themselves on destroy).
 */
public class TextPanelManager {
    public static final TextPanelManager INSTANCE = new TextPanelManager();

    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    public static TextPanelManager getInstance() {
        return INSTANCE;
    }

    public void addListener(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }
}
