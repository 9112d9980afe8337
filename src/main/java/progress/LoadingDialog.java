package progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The plain "loading" progress dialog of the app's screens.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
