package notice;

/**
 * Notices sent inside the app to the open screens. A screen that takes them implements
 * {@link Listener}.
 */
public final class NoticeCenter {

    /** Marks a screen that takes the app's notices. */
    public interface Listener {
    }

    private NoticeCenter() {
    }
}
