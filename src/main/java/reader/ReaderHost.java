package reader;

import android.view.InputEvent;

import forbidcross.ForbidCrossProvider;
import viewstate.ViewStateCache;

/**
 * The activity that hosts the reader engine, as seen by page-turn and loading helpers.
 */
public interface ReaderHost {
    void pauseLoading();

    void refreshOnUiThread();

    void reloadChapterData();

    void onReaderPause();

    boolean canHandleFlingInput(InputEvent event);

    boolean isFlingAllowed();

    /** The saved view states of the pages of the open book. */
    ViewStateCache getViewStateCache();

    /** Whether paging may cross from one chapter into the next. */
    ForbidCrossProvider getForbidCrossProvider();
}
