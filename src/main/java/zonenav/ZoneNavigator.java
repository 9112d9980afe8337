package zonenav;

/**
 * Remembers that leaving the reader should open the novel zone instead of going back.
 */
public final class ZoneNavigator {

    private static volatile boolean pending;

    private ZoneNavigator() {
    }

    /** True while leaving the reader should open the novel zone. */
    public static boolean isPending() {
        return pending;
    }
}
