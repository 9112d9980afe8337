package mvpcore;

import android.content.Context;

/**
 * View side of an MVP screen, as seen by its presenter.
 */
public interface BaseView {

    Context getContext();

    /** Runs an action url (ndaction:...). */
    void executeAction(String action);

    void showLoading();

    void showMessage(String message);

    void showToastResId(int resId);

    /** Shows an error by code; by default as a message naming the code. */
    default void showErrorMessage(int errorCode) {
        showMessage("errorCode:" + errorCode);
    }
}
