package bookevent;

import java.util.concurrent.CopyOnWriteArrayList;

import prefs.AppPrefs;

/**
 * Listeners for book events. The center can be switched off in the settings (key
 * "book_event_enabled"); screens then do not register.
 */
public final class BookEventCenter {

    public static final BookEventCenter INSTANCE = new BookEventCenter();

    private static final String KEY_ENABLED = "book_event_enabled";

    private final CopyOnWriteArrayList<BookEventListener> listeners = new CopyOnWriteArrayList<>();

    private BookEventCenter() {
    }

    public boolean isEnabled() {
        return AppPrefs.getDefault().getBoolean(KEY_ENABLED, true);
    }

    public void addListener(BookEventListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }
}
