package com.tormelin.zone.bookstore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tormelin.netprotocol.ProtocolData;

/**
 * Corner-mark badge laid over a book cover. Shows the mark's text on a rounded background of the
 * mark's colour; a null mark or empty text hides the badge.
 */
public class ConnerMarkView extends AppCompatTextView {

    public ConnerMarkView(Context context) {
        super(context);
    }

    public ConnerMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnerMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Binds the badge of a cover; a colour that cannot be parsed keeps the current background. */
    public void setCornerMark(ProtocolData.CornerMarkDto mark) {
        if (mark == null || TextUtils.isEmpty(mark.text)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        setText(mark.text);
        if (!TextUtils.isEmpty(mark.bgColor)) {
            try {
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.parseColor(mark.bgColor));
                background.setCornerRadius(getResources().getDisplayMetrics().density * 4);
                setBackground(background);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
