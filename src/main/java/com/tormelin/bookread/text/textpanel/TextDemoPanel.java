package com.tormelin.bookread.text.textpanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Preview of a reading page for the background and colour settings: a title and a paragraph drawn
 * in the chosen text colour over the chosen background colour or picture.
 */
public class TextDemoPanel extends View {
    /**
     * Lines start at the left edge.
     */
    public static final int DRAW_MODE_PLAIN = 0;
    /**
     * Each paragraph's first line is indented by two characters, as on the reading page.
     */
    public static final int DRAW_MODE_PARAGRAPH = 1;

    private static final String INDENT = "\u3000\u3000";

    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint contentPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();

    private int fontColor = Color.BLACK;
    private int bgColor = Color.WHITE;
    private Bitmap bitmap;
    private int drawMode = DRAW_MODE_PLAIN;
    private String title = "";
    private String content = "";

    private StaticLayout titleLayout;
    private StaticLayout contentLayout;
    private int layoutWidth = -1;

    public TextDemoPanel(Context context) {
        super(context);
    }

    public TextDemoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextDemoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets up the paints; call once before the first draw.
     */
    public void initialize() {
        float titleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        float contentSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        titlePaint.setTextSize(titleSize);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        contentPaint.setTextSize(contentSize);
        titlePaint.setColor(fontColor);
        contentPaint.setColor(fontColor);
        invalidateLayouts();
    }

    /**
     * One of DRAW_MODE_PLAIN or DRAW_MODE_PARAGRAPH.
     */
    public void setDrawMode(int mode) {
        if (drawMode != mode) {
            drawMode = mode;
            invalidateLayouts();
        }
    }

    /**
     * The demo text: a title and a content that may hold several paragraphs split by line breaks.
     */
    public void setParagraphData(String title, String content) {
        this.title = title == null ? "" : title;
        this.content = content == null ? "" : content;
        invalidateLayouts();
    }

    /**
     * The text colour; takes effect on the next draw.
     */
    public void setColor(int color) {
        fontColor = color;
        titlePaint.setColor(color);
        contentPaint.setColor(color);
    }

    public int getFontColor() {
        return fontColor;
    }

    /**
     * The background colour, shown while no picture is set.
     */
    @Override
    public void setBackgroundColor(int color) {
        bgColor = color;
        invalidate();
    }

    public int getBgColor() {
        return bgColor;
    }

    /**
     * A background picture, drawn scaled and cropped to fill the panel in place of the colour.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * Drops the background picture so the background colour shows again.
     */
    public void clearBitmap() {
        bitmap = null;
        invalidate();
    }

    private void invalidateLayouts() {
        layoutWidth = -1;
        invalidate();
    }

    private String indent(String text) {
        if (drawMode != DRAW_MODE_PARAGRAPH || TextUtils.isEmpty(text)) {
            return text;
        }
        String[] paragraphs = text.split("\n");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paragraphs.length; i++) {
            if (i > 0) {
                sb.append('\n');
            }
            String p = paragraphs[i].trim();
            if (p.length() > 0) {
                sb.append(INDENT).append(p);
            }
        }
        return sb.toString();
    }

    private void buildLayouts(int width) {
        titleLayout = new StaticLayout(title, titlePaint, width, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
        contentLayout = new StaticLayout(indent(content), contentPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.5f, 0, false);
        layoutWidth = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (bitmap != null && !bitmap.isRecycled()) {
            // Centre-crop: the picture keeps its aspect ratio and its middle fills the panel.
            float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            int srcW = Math.round(width / scale);
            int srcH = Math.round(height / scale);
            int srcX = (bitmap.getWidth() - srcW) / 2;
            int srcY = (bitmap.getHeight() - srcH) / 2;
            srcRect.set(srcX, srcY, srcX + srcW, srcY + srcH);
            dstRect.set(0, 0, width, height);
            canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
        } else {
            canvas.drawColor(bgColor);
        }

        int textWidth = width - getPaddingLeft() - getPaddingRight();
        if (textWidth <= 0) {
            return;
        }
        if (layoutWidth != textWidth || titleLayout == null) {
            buildLayouts(textWidth);
        }
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        canvas.translate(getPaddingLeft(), getPaddingTop());
        titleLayout.draw(canvas);
        // Half a content line separates the title from the paragraph.
        canvas.translate(0, titleLayout.getHeight() + contentPaint.getTextSize() / 2);
        contentLayout.draw(canvas);
        canvas.restore();
    }
}
