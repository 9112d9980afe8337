package loadconfig;

/**
 * Options of a chapter load the reader asks its view model for: whether the chapter is loaded
 * again even when it is at hand, and the load flags (0x100 open at the saved location, 0x200 reset
 * the page after the load).
 */
public class LoadConfig {
    /** Open the chapter at the saved reading location. */
    public static final int FLAG_LOCATED = 0x100;
    /** Reset the page after the load. */
    public static final int FLAG_RESET_AFTER = 0x200;

    public final boolean refresh;
    public final int flags;

    public LoadConfig(boolean refresh, int flags) {
        this.refresh = refresh;
        this.flags = flags;
    }
}
