package readstat;

/**
 * Total reading time the reader records, in milliseconds, from the total it starts at.
 */
public class StatRecorder {
    public long total;

    public StatRecorder(long total) {
        this.total = total;
    }
}
