/*
 * Checks that a background picked on the background screen outlives that screen and colours the
 * reader's page. The test builds the screen itself from an intent carrying a 1080 by 1920 size and
 * clicks one swatch. It then runs the screen's pause, stop and destroy, in that order, before
 * opening a book from the store. The last check reads a single pixel of the drawn page, which is
 * why the class runs with native graphics.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import com.tormelin.R;
import com.tormelin.setting.BackgroundChooseActivity;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The reader's background screen (nothing in the program opens it, so the host starts it). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderBackgroundTest extends ReaderTestBase {
    @Test
    public void aChosenBackgroundIsSavedAndThePageShowsItOnTheNextOpen() throws Exception {
        // The width and height extras give the screen the page size it works with.
        Intent intent = new Intent(home, BackgroundChooseActivity.class).putExtra("width", 1080).putExtra("height", 1920);
        AtomicReference<ActivityController<BackgroundChooseActivity>> screen = new AtomicReference<>();
        Host.onMain(() -> screen.set(Robolectric.buildActivity(BackgroundChooseActivity.class, intent).setup()));
        // The swatch is found by its label inside the table layout, and the view that takes the
        // click is used from there.
        View green = clickable(find(screen.get().get().findViewById(R.id.tablelayout), "Bean green"));
        Host.onMain(() -> green.performClick());
        assertTrue(green.isSelected());
        Host.onMain(() -> screen.get().pause().stop().destroy()); // leaving the screen saves the choice

        TextViewerActivity reader = openFromStore("Paper Gardens");
        assertTrue(showsText(reader, "The pressed flower crumbled"));
        // The pixel is read at (2, 2), near the page's corner, where the test expects the
        // background rather than text.
        assertEquals("the page takes the chosen background", 0xff6b7d65, ReaderSettingsTest.page(reader).getPixel(2, 2));
    }
}
