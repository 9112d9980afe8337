/*
 * Sends synthetic taps to the page view at a fraction of its width. A centre tap opens the top and
 * bottom panels and a second one closes them; a tap at nine tenths of the width turns to the
 * bought second chapter. The shown and tap helpers are reused by other reader tests.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.tormelin.R;
import host.Host;
import org.junit.Test;

/** Taps on the page: the centre opens and closes the reading menu, the sides turn pages. */
public class ReaderMenuTest extends ReaderTestBase {
    @Test
    public void centreTapShowsTheTopAndBottomPanels() throws Exception {
        // Chapter 1001-2 is bought so that the right-hand tap shows its text rather than a pay
        // step.
        buy("1001", "1001-2");
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        tap(reader, 0.5f);
        assertTrue("top bar and bottom panel show", Host.runUntil(() -> shown(reader, R.id.top_refresh)
                && shown(reader, R.id.bottom_grid), 5_000));
        tap(reader, 0.5f);
        assertTrue("a second tap hides them", Host.runUntil(() -> !shown(reader, R.id.top_refresh), 5_000));
        tap(reader, 0.9f);
        assertTrue("a tap on the right turns the page", showsText(reader, "On the third day a letter arrived"));
    }

    /**
     * A view counts only if it exists and isShown holds, meaning it and all its ancestors are
     * visible.
     */
    static boolean shown(TextViewerActivity reader, int id) {
        View view = reader.findViewById(id);
        return view != null && view.isShown();
    }

    /** A tap at the width fraction, halfway down the page. */
    static void tap(TextViewerActivity reader, float x) throws InterruptedException {
        Host.onMain(() -> {
            View page = reader.textDraw;
            // Both events share the down time, and the up comes 50 ms later, as a tap. For x = 0.5
            // on a 1080-pixel-wide page, the point is (540, height / 2).
            long now = SystemClock.uptimeMillis();
            float px = page.getWidth() * x;
            float py = page.getHeight() / 2f;
            page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
        });
    }
}
