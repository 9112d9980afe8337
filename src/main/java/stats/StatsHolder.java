package stats;

/**
 * Reading statistics of the book open in the reader: which book, since when, and how long it has
 * been read in this visit.
 */
public class StatsHolder {
    public String bookId;
    /** Time (ms) the book was opened. */
    public long openTime;
    /** Seconds read since the book was opened. */
    public int readSeconds;
}
