/*
 * Drives the setting panel under native graphics so pages can be drawn into real bitmaps. The font
 * goes from 18 to 22 in four taps and a yellow scheme is chosen. The page is then compared with
 * its earlier state by one pixel and by its count of rows holding dark ink. Opening another book
 * afterwards checks that both settings persist.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.GridView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tormelin.R;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The reading menu's setting panel. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderSettingsTest extends ReaderTestBase {
    /**
     * A larger font and the yellow background redraw the page at once, and the next book opens
     * with both.
     */
    @Test
    public void fontSizeAndBackgroundRedrawThePageAndStayForTheNextBook() throws Exception {
        TextViewerActivity reader = openFromStore("Paper Gardens");
        assertTrue(showsText(reader, "The pressed flower crumbled"));
        int inkBefore = inkRows(page(reader));
        TextView size = openSettings(reader);
        assertEquals("18", size.getText().toString());
        for (int i = 0; i < 4; i++) {
            // A condition that is always false makes runUntil a plain 600 ms wait, spacing the
            // taps past the panel's half-second limit so all four count.
            Host.runUntil(() -> false, 600); // the panel takes one tap per half second
            Host.onMain(() -> reader.findViewById(R.id.font_add_bg_view).performClick());
        }
        assertTrue(Host.runUntil(() -> "22".contentEquals(size.getText()), 2_000));
        RecyclerView schemes = reader.findViewById(R.id.scheme);
        Host.onMain(() -> clickable(findDescribed(schemes, "yellow")).performClick());
        Bitmap after = page(reader);
        assertEquals("the page takes the yellow background", 0xFFF3E8D0, after.getPixel(2, 2));
        // Larger glyphs cover more pixel rows, so the ink row count must rise above the count
        // taken before the change.
        assertTrue("the text is drawn larger", inkRows(after) > inkBefore);
        key(reader, android.view.KeyEvent.KEYCODE_BACK);
        assertTrue("back closes the panel", Host.runUntil(() -> !size.isShown(), 2_000));
        leave(reader);

        Host.runUntil(() -> false, 1_000); // the store takes one tap a second
        TextViewerActivity next = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(next, "The lamp was lit at six"));
        assertEquals(0xFFF3E8D0, page(next).getPixel(2, 2));
        assertEquals("22", openSettings(next).getText().toString());
    }

    /** Opens the setting panel from the bottom panel's last item and returns its font size. */
    static TextView openSettings(TextViewerActivity reader) throws Exception {
        ReaderMenuTest.tap(reader, 0.5f);
        assertTrue(Host.runUntil(() -> ReaderMenuTest.shown(reader, R.id.bottom_grid), 5_000));
        GridView grid = reader.findViewById(R.id.bottom_grid);
        Host.onMain(() -> {
            // The setting panel is the grid's last item, at the adapter count minus one; with five
            // items it is clicked at position 4.
            int last = grid.getAdapter().getCount() - 1;
            grid.performItemClick(grid.getChildAt(last), last, last);
        });
        assertTrue("the setting panel shows", Host.runUntil(() -> ReaderMenuTest.shown(reader, R.id.font_result_tv), 5_000));
        return reader.findViewById(R.id.font_result_tv);
    }

    static Bitmap page(TextViewerActivity reader) throws Exception {
        AtomicReference<Bitmap> shot = new AtomicReference<>();
        Host.onMain(() -> {
            // The page view is drawn into a bitmap of its own size, so pixel positions match the
            // view's own coordinates.
            Bitmap bitmap = Bitmap.createBitmap(reader.textDraw.getWidth(), reader.textDraw.getHeight(), Bitmap.Config.ARGB_8888);
            reader.textDraw.draw(new Canvas(bitmap));
            shot.set(bitmap);
        });
        return shot.get();
    }

    /** Rows of the page holding a pixel of the text colour's darkness. */
    static int inkRows(Bitmap page) {
        // A row counts once as soon as any pixel's lowest byte, the blue channel in ARGB_8888, is
        // below 0x80. A white 0xFFFFFFFF pixel has blue 0xFF and is not ink, while black
        // 0xFF000000 has 0x00 and is.
        int rows = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                if ((page.getPixel(x, y) & 0xFF) < 0x80) {
                    rows++;
                    break;
                }
            }
        }
        return rows;
    }

    /**
     * Depth-first search by content description; String.valueOf turns a missing description into
     * "null", so such views match only the text "null".
     */
    static android.view.View findDescribed(android.view.View view, String description) {
        if (description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findDescribed(((android.view.ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
