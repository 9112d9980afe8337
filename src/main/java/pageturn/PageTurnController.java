package pageturn;

import android.app.Activity;

import com.tormelin.bookread.text.textpanel.TextDraw;

import reader.ReaderHost;

/**
 * Keeps the page view of the reader in line with its page-turn settings: when the reader config
 * is reloaded or the view changes size, the pages are laid out again.
 */
public class PageTurnController {
    public final Activity activity;
    public final ReaderHost host;
    public final TextDraw textDraw;
    public final PageTurnState state;

    public PageTurnController(Activity activity, ReaderHost host, TextDraw textDraw, PageTurnState state) {
        this.activity = activity;
        this.host = host;
        this.textDraw = textDraw;
        this.state = state;
    }

    /** The reader config was loaded again: a changed turn mode or style relays the pages. */
    public void reload() {
        if (state.update()) {
            textDraw.stopAnimation();
            textDraw.requestRelayout();
        }
    }

    /** The page view got a new size; pages are laid out for it. */
    public void onSizeChanged(int width, int height) {
        if (width == state.width && height == state.height) {
            return;
        }
        state.width = width;
        state.height = height;
        textDraw.requestRelayout();
    }
}
