/*
 * Draws a page's bottom bar with one shared paint: the chapter name left-aligned at left and the
 * clock right-aligned at right, on the same baseline. The clock changes only when update is
 * called, which the constructor does once. A null chapter or chapter name becomes an empty string.
 */
package readerview;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tormelin.bookread.text.readfile.ChapterInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Paints the bottom bar of a page: the chapter name and the clock.
 */
public class WaterMarkPaintHelper {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String chapterName = "";
    public String time = "";

    public WaterMarkPaintHelper() {
        update();
    }

    /** Takes the current time for the clock. */
    public void update() {
        // HH:mm is a 24-hour clock, so 9:05 in the evening shows as "21:05".
        time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    public void showChapter(ChapterInfo chapter) {
        chapterName = chapter == null || chapter.chapterName == null ? "" : chapter.chapterName;
    }

    public void draw(Canvas canvas, float left, float right, float baseline) {
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(chapterName, left, baseline, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(time, right, baseline, paint);
    }
}
