package reader;

import android.view.InputEvent;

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
}
