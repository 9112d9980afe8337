package viewstate;

/**
 * Keeps the saved view states of the reader's pages while the book stays open.
 */
public interface ViewStateCache {
}
