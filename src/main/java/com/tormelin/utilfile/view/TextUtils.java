package com.tormelin.utilfile.view;

import android.widget.TextView;

import kotlin.jvm.functions.Function0;

/**
 * Text helpers for views.
 */
public final class TextUtils {

    public static final TextUtils INSTANCE = new TextUtils();
    public static final TextUtils instance = INSTANCE;

    private TextUtils() {
    }

    /** The width in pixels of the view's text on one line, in the view's paint. */
    public float measureWidth(TextView view) {
        return view.getPaint().measureText(String.valueOf(view.getText()));
    }

    /**
     * Sets the text that builder makes. The text is built when the view's message queue gets to
     * it, not during the call, so builders must not rely on state of the moment of the call.
     */
    public void setText(final TextView view, final Function0<? extends CharSequence> builder) {
        if (view == null || builder == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setText(builder.invoke());
            }
        });
    }
}
