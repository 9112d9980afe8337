package com.tormelin.zone.personal;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

/** A link in a text, in the given colour, that hands its url to a listener (or opens it when none). */
public class SimpleUrlSpan extends URLSpan {

    public interface OnUrlClickListener {
        void onClick(String url, View view);
    }

    private final OnUrlClickListener listener;
    private final int color;

    public SimpleUrlSpan(String url, OnUrlClickListener listener, int color) {
        super(url);
        this.listener = listener;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(getURL(), widget);
        } else {
            super.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
    }
}
