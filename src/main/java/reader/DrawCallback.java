package reader;

/**
 * Marker for the object that draws a page; a page holds it while it is shown and drops it in
 * resetPage.
 */
public interface DrawCallback {
}
