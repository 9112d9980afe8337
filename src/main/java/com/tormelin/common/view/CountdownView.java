package com.tormelin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * Counts down to a moment and shows the time left as "HH:MM:SS", each number in its own rounded
 * box and the separators between them. The end moment is kept on the elapsed-realtime clock, so
 * the count stays right while the view is detached; it only stops ticking then.
 */
public class CountdownView extends View {

    /** Told of each step of {@link #setOnCountdownListener} and of the end of the countdown. */
    public interface OnCountdownListener {
        void onEnd(View view);

        void onCountdownStep(View view, long stepMillisUntilFinished);
    }

    /** A listener typed with the countdown view it is used with. */
    public interface CountdownCallback<T> extends OnCountdownListener {
        void onEnd(T view);

        void onTick(T view, long millisUntilFinished);

        @SuppressWarnings("unchecked")
        @Override
        default void onEnd(View view) {
            onEnd((T) view);
        }

        @SuppressWarnings("unchecked")
        @Override
        default void onCountdownStep(View view, long stepMillisUntilFinished) {
            onTick((T) view, stepMillisUntilFinished);
        }
    }

    /**
     * Like {@link CountdownCallback}, but only the end has to be handled. A step reaches
     * {@link #onTick(View, long)}, which passes it on to the typed onTick; {@link #onProgress} gets
     * the time passed since the countdown started.
     */
    public interface CountdownListener<T> extends CountdownCallback<T> {
        @Override
        default void onTick(T view, long millisUntilFinished) {
        }

        @SuppressWarnings("unchecked")
        default void onTick(View view, long millisUntilFinished) {
            onTick((T) view, millisUntilFinished);
        }

        default void onProgress(T view, long progress) {
        }

        @Override
        default void onCountdownStep(View view, long stepMillisUntilFinished) {
            onTick(view, stepMillisUntilFinished);
        }
    }

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    protected static final long DAY = 24 * HOUR;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            onTickInternal();
        }
    };

    protected final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint suffixPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bgRect = new RectF();

    private float timeBgWidth;
    private float timeBgRadius;
    private float suffixPaddingLeft;
    private float suffixPaddingRight;
    private String suffix = ":";

    /** Time left in ms as last shown. */
    private long remainTime;
    /** The end on the elapsed-realtime clock; 0 when not counting. */
    private long endRealtime;
    private long startRealtime;
    private boolean running;

    private OnCountdownListener listener;
    private long stepInterval;
    private long lastStepRealtime;

    public CountdownView(Context context) {
        super(context);
        init();
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        timePaint.setColor(Color.WHITE);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setTextSize(sp(11));
        timePaint.setFakeBoldText(true);
        suffixPaint.setColor(Color.parseColor("#FF5A5A"));
        suffixPaint.setTextAlign(Paint.Align.LEFT);
        suffixPaint.setTextSize(sp(11));
        bgPaint.setColor(Color.parseColor("#FF5A5A"));
        timeBgRadius = dp(2);
        suffixPaddingLeft = dp(2);
        suffixPaddingRight = dp(2);
    }

    /** Starts counting down from millis; 0 or less just shows zero and ends at once. */
    public void start(long millis) {
        stopTicking();
        startRealtime = SystemClock.elapsedRealtime();
        lastStepRealtime = startRealtime;
        if (millis <= 0) {
            remainTime = 0;
            endRealtime = 0;
            updateShow();
            if (listener != null) {
                listener.onEnd(this);
            }
            return;
        }
        endRealtime = startRealtime + millis;
        remainTime = millis;
        running = true;
        updateShow();
        scheduleNext();
    }

    /** Stops the countdown where it is; the time left stays shown. */
    public void stop() {
        stopTicking();
        running = false;
        endRealtime = 0;
    }

    /** Time left in ms. */
    public long getRemainTime() {
        return remainTime;
    }

    /** Whole seconds left, rounded up; 0 once the countdown has ended. */
    public int getCountdownValue() {
        return (int) ((remainTime + SECOND - 1) / SECOND);
    }

    /**
     * Sets the listener told of the end and, every stepInterval ms (when positive), of the time
     * left.
     */
    public void setOnCountdownListener(long stepInterval, OnCountdownListener listener) {
        this.stepInterval = stepInterval;
        this.listener = listener;
        lastStepRealtime = SystemClock.elapsedRealtime();
    }

    public float getTimeTextSize() {
        return timePaint.getTextSize();
    }

    /** The size in px of the numbers; the separators follow it. */
    public void setTimeTextSize(float textSize) {
        timePaint.setTextSize(textSize);
        suffixPaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    public void setTimeTextColor(@ColorInt int color) {
        timePaint.setColor(color);
        invalidate();
    }

    public void setTimeBgColor(@ColorInt int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    /** The width in px of each number box; 0 fits the box to the number. */
    public void setTimeBgWidth(float width) {
        timeBgWidth = width;
        requestLayout();
        invalidate();
    }

    public void setTimeBgRadius(float radius) {
        timeBgRadius = radius;
        invalidate();
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
        requestLayout();
        invalidate();
    }

    public void setSuffixTextColor(@ColorInt int color) {
        suffixPaint.setColor(color);
        invalidate();
    }

    /** Space in px before and after each separator. */
    public void setSuffixPaddingLR(float left, float right) {
        suffixPaddingLeft = left;
        suffixPaddingRight = right;
        requestLayout();
        invalidate();
    }

    private void scheduleNext() {
        // Ticks just after each whole second left, so the shown seconds change on time.
        long delay = remainTime % SECOND;
        handler.postDelayed(ticker, delay == 0 ? SECOND : delay);
    }

    private void stopTicking() {
        handler.removeCallbacks(ticker);
    }

    private void onTickInternal() {
        if (!running) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        remainTime = Math.max(0, endRealtime - now);
        updateShow();
        if (remainTime <= 0) {
            running = false;
            endRealtime = 0;
            if (listener != null) {
                listener.onEnd(this);
            }
            return;
        }
        if (listener != null) {
            if (stepInterval > 0 && now - lastStepRealtime >= stepInterval) {
                lastStepRealtime = now;
                listener.onCountdownStep(this, remainTime);
            }
            if (listener instanceof CountdownListener) {
                notifyProgress((CountdownListener<?>) listener, now - startRealtime);
            }
        }
        scheduleNext();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void notifyProgress(CountdownListener l, long progress) {
        l.onProgress(this, progress);
    }

    private void updateShow() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            stopTicking();
            onTickInternal();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTicking();
        super.onDetachedFromWindow();
    }

    /** The hours shown in the first box; subclasses showing days take the rest of a day. */
    protected long getShownHours(long remain) {
        return remain / HOUR;
    }

    /** Width of what a subclass draws before the time boxes. */
    protected float measureLeading(long remain) {
        return 0;
    }

    /** Draws what comes before the time boxes, starting at x; returns the width drawn. */
    protected float drawLeading(Canvas canvas, long remain, float x, float baseline) {
        return 0;
    }

    private float boxWidth(String text) {
        float textWidth = timePaint.measureText(text);
        return timeBgWidth > 0 ? Math.max(timeBgWidth, textWidth) : textWidth + dp(4);
    }

    private float boxHeight() {
        Paint.FontMetrics fm = timePaint.getFontMetrics();
        return fm.descent - fm.ascent + dp(2);
    }

    private String[] numbers(long remain) {
        return new String[]{
                twoDigits(getShownHours(remain)),
                twoDigits((remain % HOUR) / MINUTE),
                twoDigits((remain % MINUTE) / SECOND)
        };
    }

    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private float contentWidth(long remain) {
        float width = measureLeading(remain);
        for (String n : numbers(remain)) {
            width += boxWidth(n);
        }
        width += 2 * (suffixPaddingLeft + suffixPaint.measureText(suffix) + suffixPaddingRight);
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(contentWidth(remainTime)) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(boxHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long remain = remainTime;
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerY = getPaddingTop() + contentHeight / 2f;
        float bh = boxHeight();
        Paint.FontMetrics fm = timePaint.getFontMetrics();
        float baseline = centerY - (fm.ascent + fm.descent) / 2f;

        float x = getPaddingLeft();
        x += drawLeading(canvas, remain, x, baseline);
        String[] parts = numbers(remain);
        for (int i = 0; i < parts.length; i++) {
            float bw = boxWidth(parts[i]);
            bgRect.set(x, centerY - bh / 2f, x + bw, centerY + bh / 2f);
            canvas.drawRoundRect(bgRect, timeBgRadius, timeBgRadius, bgPaint);
            canvas.drawText(parts[i], x + bw / 2f, baseline, timePaint);
            x += bw;
            if (i < parts.length - 1) {
                x += suffixPaddingLeft;
                canvas.drawText(suffix, x, baseline, suffixPaint);
                x += suffixPaint.measureText(suffix) + suffixPaddingRight;
            }
        }
    }

    protected float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    protected float sp(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
