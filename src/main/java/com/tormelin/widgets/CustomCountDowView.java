package com.tormelin.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.tormelin.common.view.CountdownView;

/**
 * A {@link CountdownView} that shows whole days on their own: with a day or more left it draws the
 * number of days followed by the day word ("12d 05:30:00") and the hour box only holds the hours
 * of the last day.
 */
public class CustomCountDowView extends CountdownView {

    private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String dayWord = "d";
    private float dayWordPaddingLeft;
    private float dayWordPaddingRight;

    public CustomCountDowView(Context context) {
        super(context);
        init();
    }

    public CustomCountDowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomCountDowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dayPaint.setColor(Color.parseColor("#FF5A5A"));
        dayPaint.setTextAlign(Paint.Align.LEFT);
        dayPaint.setFakeBoldText(true);
        dayPaint.setTextSize(getTimeTextSize());
        dayWordPaddingRight = dp(2);
    }

    /** The whole seconds left, rounded up. */
    public int remainingSeconds() {
        return getCountdownValue();
    }

    /** The word put after the number of days. */
    public void setDayWord(String dayWord) {
        this.dayWord = dayWord == null ? "" : dayWord;
        requestLayout();
        invalidate();
    }

    public void setDayWordTxtColor(@ColorInt int color) {
        dayPaint.setColor(color);
        invalidate();
    }

    /** Space in px before and after the day part. */
    public void setDayWordTxtPaddingLR(float left, float right) {
        dayWordPaddingLeft = left;
        dayWordPaddingRight = right;
        requestLayout();
        invalidate();
    }

    @Override
    public void setTimeTextSize(float textSize) {
        dayPaint.setTextSize(textSize);
        super.setTimeTextSize(textSize);
    }

    @Override
    protected long getShownHours(long remain) {
        return super.getShownHours(remain % DAY);
    }

    private String dayText(long remain) {
        return (remain / DAY) + dayWord;
    }

    @Override
    protected float measureLeading(long remain) {
        if (remain < DAY) {
            return 0;
        }
        return dayWordPaddingLeft + dayPaint.measureText(dayText(remain)) + dayWordPaddingRight;
    }

    @Override
    protected float drawLeading(Canvas canvas, long remain, float x, float baseline) {
        if (remain < DAY) {
            return 0;
        }
        String text = dayText(remain);
        canvas.drawText(text, x + dayWordPaddingLeft, baseline, dayPaint);
        return dayWordPaddingLeft + dayPaint.measureText(text) + dayWordPaddingRight;
    }
}
