package page;

/**
 * Page turning of the reader screen. The screen keeps one as a field; the turning itself is done
 * by the text panel.
 */
public class PageController {
}
