package com.tormelin.bookread.text;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tormelin.bookread.text.readfile.ReadLine;

import java.util.List;

/**
 * Lets the reader report an error in a line of the book: the selected text is shown and one of
 * the error types the server offers (answer 8100) is picked.
 */
public class ErrorReportDialog extends Dialog {

    public final ReadLine line;
    public final List<String> errorTypes;
    public final String noteText;
    private final RadioGroup typeGroup;

    public ErrorReportDialog(Activity activity, ReadLine line, List<String> errorTypes, String noteText) {
        super(activity);
        this.line = line;
        this.errorTypes = errorTypes;
        this.noteText = noteText;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText(noteText);
        layout.addView(text);
        typeGroup = new RadioGroup(activity);
        if (errorTypes != null) {
            for (int i = 0; i < errorTypes.size(); i++) {
                RadioButton button = new RadioButton(activity);
                button.setId(i + 1);
                button.setText(errorTypes.get(i));
                typeGroup.addView(button);
            }
        }
        layout.addView(typeGroup);
        setContentView(layout);
    }

    /** The picked error type, or null when none is picked. */
    public String getSelectedType() {
        int id = typeGroup.getCheckedRadioButtonId();
        return id > 0 && errorTypes != null && id <= errorTypes.size() ? errorTypes.get(id - 1) : null;
    }
}
