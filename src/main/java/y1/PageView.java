package y1;

/**
 * The reader's page view as the blocks laid out on a page see it: they take its width.
 * {@link com.tormelin.bookread.text.textpanel.TextDraw} is the page view.
 */
public interface PageView {
    int getWidth();
}
