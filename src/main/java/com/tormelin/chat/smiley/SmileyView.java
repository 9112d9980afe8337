/*
 * Builds one equal-width button for each entry of SMILEYS in a horizontal row. Clicking a button
 * inserts its entry into the attached EditText at the selection start. attachEditText or setParam
 * must be called first; until then, clicks do nothing. setShow and isShowing switch the panel
 * between VISIBLE and GONE.
 */
package com.tormelin.chat.smiley;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** The smiley panel: a row of smileys, each typed into the attached text box at its cursor. */
public class SmileyView extends LinearLayout {
    private static final String[] SMILEYS = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE22", "\uD83D\uDC4D", "\u2764"};
    private EditText target;

    public SmileyView(Context context) {
        this(context, null);
    }

    public SmileyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (final String smiley : SMILEYS) {
            Button b = new Button(context);
            b.setText(smiley);
            b.setOnClickListener(v -> {
                if (target != null) {
                    // getSelectionStart gives -1 when the box has no selection, so it is clamped
                    // to 0 and the smiley goes at the start of the text.
                    int at = Math.max(0, target.getSelectionStart());
                    target.getText().insert(at, smiley);
                }
            });
            // A width of 0 with weight 1 shares the row equally among the six buttons.
            addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** The text box the smileys go into. */
    public void setParam(EditText editText) {
        attachEditText(editText);
    }

    public void attachEditText(EditText editText) {
        target = editText;
    }

    /** 1: the chat's smileys (the only set). */
    public void setSmileyType(int type) {
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden panel takes no space in the layout.
     */
    public void setShow(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
