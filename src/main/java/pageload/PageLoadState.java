package pageload;

/**
 * Load state of the reader's pages. The reader screen creates one with the screen.
 */
public class PageLoadState {
}
