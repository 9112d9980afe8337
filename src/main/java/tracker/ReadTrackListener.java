package tracker;

/**
 * Marks the screen whose reading a {@link ReadTracker} follows.
 */
public interface ReadTrackListener {
}
