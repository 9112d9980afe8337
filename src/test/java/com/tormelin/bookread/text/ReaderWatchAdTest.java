/*
 * Follows the same flow as the no-fill case, but with test fill on, so tapping the advert button
 * starts a separate advert activity. The test captures that intent, builds the activity from it
 * and clicks its view tagged "ad_close". It then expects the reader to show the next chapter's
 * text with the pay panel hidden. The server must also report the second chapter as no longer
 * charged.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import com.google.android.gms.ads.MobileAds;
import com.tormelin.advertise.AdvertiseAttachActivity;
import host.Host;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Watching an advert to its end unlocks the paid chapter at the server. */
public class ReaderWatchAdTest extends ReaderTestBase {
    @Before
    @Override
    public void launch() throws Exception {
        ReaderBannerAdTest.keepAdsOn();
        // Turning fill on before launch is the one difference from the no-fill test, and it is
        // what makes the advert screen start at all.
        MobileAds.setTestFill(true);
        super.launch();
    }

    @Test
    public void watchedAdvertUnlocksTheChapter() throws Exception {
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        View panel = payPanel(reader);
        Host.onMain(() -> clickable(find(panel, "Watch an advert to read this chapter")).performClick());

        // AdMob's rewarded video shows over the reader on a screen of its own; the user closes it
        android.content.Intent shown = nextStarted(AdvertiseAttachActivity.class);
        AdvertiseAttachActivity[] screen = new AdvertiseAttachActivity[1];
        // Robolectric only records started intents, so the advert screen is built here from the
        // same intent; the one-element array carries the instance out of the main-thread lambda.
        Host.onMain(() -> screen[0] = Robolectric.buildActivity(AdvertiseAttachActivity.class, shown).setup().get());
        View close = screen[0].getWindow().getDecorView().findViewWithTag("ad_close");
        Host.onMain(close::performClick);
        // Closing the advert counts as watching it to its end, so the reader goes straight on to
        // the waiting chapter.
        assertTrue("the chapter opens", showsText(reader, "On the third day a letter arrived"));
        assertFalse(reader.halfPayPanel.isVisible());
        assertFalse("the server unlocked it", ask("10301&BookId=1001&PageIndex=1").getJSONArray("chapterList")
                .getJSONObject(1).getBooleanValue("isCharge"));
    }
}
