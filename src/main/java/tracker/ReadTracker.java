package tracker;

/**
 * Follows the reading on the reader screen that owns it (see {@link ReadTrackListener}).
 */
public class ReadTracker {
}
