package keys;

/**
 * Keys of values kept in the app's preference files.
 */
public final class PrefKeys {

    /** Set while the reader guide still has to be shown once the reader opens. */
    public static final String PENDING_GUIDE = "pending_guide";

    private PrefKeys() {
    }
}
