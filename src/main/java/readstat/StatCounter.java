package readstat;

/**
 * A count of the reader's statistics, from the value it starts at.
 */
public class StatCounter {
    public int count;

    public StatCounter(int start) {
        this.count = start;
    }
}
