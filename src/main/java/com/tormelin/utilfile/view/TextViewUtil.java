package com.tormelin.utilfile.view;

import android.util.TypedValue;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

/** Text set on a TextView once it is made (rich text is built off the bind). */
public final class TextViewUtil {
    private TextViewUtil() {
    }

    /** Builds the text on the view's next frame and sets it, unless a later call replaced it. */
    public static void setTextAsync(final TextView view, final Function0<? extends CharSequence> text) {
        final Object token = new Object();
        view.setTag(com.tormelin.R.id.content, token);
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.getTag(com.tormelin.R.id.content) == token) {
                    view.setText(text.invoke());
                }
            }
        });
    }

    /** Sets the text colour (an ARGB colour, not a resource id). */
    public static void applyTextColor(TextView view, int color) {
        view.setTextColor(color);
    }

    /** Sets the text size, in sp. */
    public static void applyTextSize(TextView view, int sizeSp) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }
}
