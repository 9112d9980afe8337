package m0;

/**
 * Element ids of tracked views.
 */
public final class ElementIds {
    private ElementIds() {
    }

    /** Recommend dialog shown on return from reading. */
    public static final int ELEMENT_100392 = 100392;
    /** Recommend dialog shown after the unread delay. */
    public static final int ELEMENT_100393 = 100393;
}
