package readerview;

import com.tormelin.bookread.text.textpanel.TextPage;

/**
 * Told when pages of the reader have to be drawn again.
 */
public interface PageInvalidator {
    void invalidatePage(TextPage page);

    void invalidateAll();
}
