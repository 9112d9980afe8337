package params;

/**
 * Parameters a reader action sends with its request: the book, its zone type and a flag.
 */
public final class ActionParams {

    /** Extra text of the action; empty for none. */
    public final String extra;
    public final String bookId;
    public final int zoneType;
    public final int flag;

    private ActionParams(String extra, String bookId, int zoneType, int flag) {
        this.extra = extra;
        this.bookId = bookId;
        this.zoneType = zoneType;
        this.flag = flag;
    }

    public static ActionParams build(String extra, String bookId, int zoneType) {
        return new ActionParams(extra, bookId, zoneType, 0);
    }

    /** The same parameters with the flag (e.g. 1 for a recommended book). */
    public static ActionParams withFlag(ActionParams params, int flag) {
        return new ActionParams(params.extra, params.bookId, params.zoneType, flag);
    }
}
