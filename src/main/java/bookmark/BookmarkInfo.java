package bookmark;

/**
 * A bookmark being added on the reader screen; handed to the viewer when the bookmark has been
 * saved.
 */
public class BookmarkInfo {
}
