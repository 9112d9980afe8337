package readpanel;

import android.view.View;

import com.tormelin.bookread.text.BookInfo;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.bookread.text.textpanel.TextPanel;
import com.tormelin.frame.inflate.AsyncViewStub;

/**
 * The scroll-mode panel of the reader (display_ud), inflated from its stub by init. It keeps the
 * book, chapter and page it shows and redraws on request; the readers count view is shown only
 * for plain novel pages.
 */
public class TextPanelHolder {
    private AsyncViewStub stub;
    public final int mode;
    public View contentView;
    public TextPanel.Config config;
    public BookInfo bookInfo;
    public ChapterInfo chapter;
    public TextPage page;
    public boolean readersVisible;
    public int progress;
    public boolean paused;

    public TextPanelHolder(AsyncViewStub stub, int mode) {
        this.stub = stub;
        this.mode = mode;
    }

    /** Inflates the panel and applies its set-up. */
    public void init(TextPanel.Config config) {
        this.config = config;
        if (contentView == null && stub != null) {
            contentView = stub.inflate();
            stub = null;
        }
        if (contentView != null && config != null && config.backgroundColor != 0) {
            contentView.setBackgroundColor(config.backgroundColor);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setBookInfo(BookInfo info) {
        bookInfo = info;
    }

    /** Shows the page and redraws. */
    public void bindPage(TextPage page) {
        this.page = page;
        refresh();
    }

    public void setReadersVisible(boolean visible) {
        readersVisible = visible;
    }

    public void onChapterChanged(ChapterInfo chapter) {
        this.chapter = chapter;
        paused = false;
    }

    /** Progress of the reading task shown on the panel; redraws. */
    public void updateProgress(int progress) {
        this.progress = progress;
        refresh();
    }

    public void onPause() {
        paused = true;
    }

    /** Redraws the panel. */
    public void refresh() {
        if (contentView != null) {
            contentView.invalidate();
        }
    }

    /** Lays the panel out again and redraws it (after a theme or setting change). */
    public void refreshViews() {
        if (contentView != null) {
            contentView.requestLayout();
            contentView.invalidate();
        }
    }

    /** Drops the page and book; the panel view stays inflated. */
    public void release() {
        page = null;
        chapter = null;
        bookInfo = null;
    }
}
