package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import host.Host;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** MAX fills no rewarded video for the unlock panel's unit: the reader says so, and the chapter stays locked. */
public class MaxReaderWatchAdNoFillTest extends ReaderTestBase {
    @Before
    @Override
    public void launch() throws Exception {
        ReaderBannerAdTest.keepAdsOn();
        super.launch();
        server.ads.nameMaxUnits(true);
    }

    @Test
    public void noFillSaysSoAndKeepsTheChapterLocked() throws Exception {
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        View panel = payPanel(reader);
        Host.onMain(() -> clickable(find(panel, "Watch an advert to read this chapter")).performClick());
        assertTrue("the reader says there is no advert", Host.runUntil(() ->
                "no ad.".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertTrue(reader.halfPayPanel.isVisible() && reader.payChapter.isLocked());
        assertEquals(true, ask("10301&BookId=1001&PageIndex=1").getJSONArray("chapterList").getJSONObject(1).getBooleanValue("isCharge"));
    }
}
