package app.migrate;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * @desc Activity Callbacks
 */

public interface ActivityCallbacks {
    /**
     * Similar to {@link android.app.Activity#onCreate}.
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in onSaveInstanceState(Bundle).  <b><i>Note: Otherwise it is null.</i></b>
     */
    void onCreate(Bundle savedInstanceState);

    /**
     * Similar to {@link android.app.Activity#finish}.
     */
    void finish();

    /**
     * Similar to {@link android.app.Activity#onResume}.
     */
    void onResume();

    /**
     * Similar to {@link android.app.Activity#onKeyDown}.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * Similar to android.app.Activity#onActivityResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
