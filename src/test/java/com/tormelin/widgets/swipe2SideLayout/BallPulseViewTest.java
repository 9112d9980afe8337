/*
 * Checks BallPulseView's colours by drawing it into a 150 by 150 bitmap and counting pixels of one
 * exact colour. Pulling must paint balls in the animating colour, and that count must later fall
 * below the first frame's as the pulse shrinks them. After onReset, no animating pixel may remain
 * and pixels in the resting colour must show.
 */
package com.tormelin.widgets.swipe2SideLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import host.Host;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class BallPulseViewTest {
    /**
     * Compared as exact ARGB values, so blended edge pixels are not counted and the counts measure
     * solid ball area.
     */
    private static final int ANIMATING = 0xffE75946;
    private static final int RESTING = 0xffeeeeee;

    @Test
    public void ballsPulseWhilePulledAndRestAfter() throws Exception {
        // Robolectric moves the clock by a frame's delay at each frame that it draws, so the animators (which
        // it lets repeat once) could run to their end between two checks; paused, frames come as runUntil moves it
        ShadowChoreographer.setPaused(true);
        AtomicReference<BallPulseView> view = new AtomicReference<>();
        AtomicInteger full = new AtomicInteger();
        Host.onMain(() -> {
            BallPulseView balls = new BallPulseView(RuntimeEnvironment.getApplication());
            // Laid out at the same 150 by 150 that count draws into, so the whole view is sampled.
            balls.layout(0, 0, 150, 150);
            balls.onPulling(0.5f, 100f);
            // The count taken straight after pulling is the baseline for the shrinking check
            // below.
            full.set(count(balls, ANIMATING));
            view.set(balls);
        });
        assertTrue("pulling shows the balls in the animating colour", full.get() > 0);
        assertTrue("the balls shrink as they pulse", Host.runUntil(() -> count(view.get(), ANIMATING) < full.get(), 3000));

        // onReset runs in its own main-thread step, and the next step draws the view again to
        // check its colours.
        Host.onMain(() -> view.get().onReset());
        Host.onMain(() -> {
            assertEquals(0, count(view.get(), ANIMATING));
            assertTrue(count(view.get(), RESTING) > 0);
        });
    }

    private static int count(BallPulseView view, int color) {
        // Draws synchronously into a fresh ARGB_8888 bitmap and scans all 22,500 pixels; native
        // graphics mode makes the drawing real pixels.
        Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int n = 0;
        for (int y = 0; y < 150; y++) {
            for (int x = 0; x < 150; x++) {
                if (bitmap.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }
}
