package appsupport;

/**
 * Names used to mark where a reading session came from in the book url.
 */
public final class SourceConstants {

    /** Url parameter that names the source of the visit. */
    public static final String KEY_SOURCE = "source";

    /** Source values of visits opened from a push start with this. */
    public static final String PUSH_PREFIX = "push_";

    /** Source values of visits opened from a link start with this. */
    public static final String LINK_PREFIX = "link_";

    private SourceConstants() {
    }
}
