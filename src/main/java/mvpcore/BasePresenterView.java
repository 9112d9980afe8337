package mvpcore;

import android.os.Bundle;

/**
 * Presenter of an MVP screen; the activity forwards its create, content-change and destroy
 * events to it.
 */
public interface BasePresenterView {

    void onCreate(Bundle savedInstanceState);

    /** The activity's content view was set or replaced. */
    void onContentChanged();

    void onDestroy();
}
