package bookpush;

import android.app.Activity;

/**
 * Book pushes (offers of other books) of the reader screen it was made for.
 */
public class BookPushHelper {
    public final Activity activity;

    public BookPushHelper(Activity activity) {
        this.activity = activity;
    }
}
