package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tormelin.R;

/**
 * Asks which of the two speech engines reads the book aloud. The answer (1 or 2) goes to
 * {@link #listener}; closing the dialog without a choice tells nobody.
 */
public class TtsChoiceDialog {

    /** Told of the choice: 1 for the first button, 2 for the second. */
    public interface OnChoiceListener {
        void onChoice(int choice);
    }

    private final Activity activity;
    /** Title text; 0 for none. */
    public int titleRes;
    /** Hint under the title; 0 for none. */
    public int tipRes;
    public OnChoiceListener listener;

    public TtsChoiceDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        if (tipRes != 0) {
            builder.setMessage(tipRes);
        }
        builder.setPositiveButton(R.string.tts_choice_first, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                choose(1);
            }
        });
        builder.setNegativeButton(R.string.tts_choice_second, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                choose(2);
            }
        });
        builder.show();
    }

    private void choose(int choice) {
        if (listener != null) {
            listener.onChoice(choice);
        }
    }
}
