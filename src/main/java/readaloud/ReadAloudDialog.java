package readaloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tormelin.R;

/**
 * Asks whether the book should be read aloud ("替你朗读"). Confirming tells the callback, which
 * stops the chapter loading before the voice starts; cancelling only closes the dialog.
 */
public class ReadAloudDialog {

    /** Told when the reader confirms. */
    public interface Callback {
        void onConfirm();
    }

    public final Activity activity;
    public Callback callback;

    public ReadAloudDialog(Activity activity) {
        this.activity = activity;
    }

    /** Shows the question. */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.read_aloud_title)
                .setMessage(R.string.read_aloud_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
