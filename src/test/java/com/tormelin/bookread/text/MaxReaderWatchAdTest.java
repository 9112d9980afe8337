/*
 * Walks the rewarded-video unlock with MAX filling the reward unit. The reader moves to a locked
 * chapter, and the pay panel's watch option starts AdvertiseAttachActivity. The test builds that
 * screen from the captured intent and closes the video by its close tag. It then expects the
 * chapter text, a hidden pay panel and the server listing the chapter as not charged.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import com.applovin.sdk.AppLovinSdk;
import com.tormelin.advertise.AdvertiseAttachActivity;
import host.Host;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The unlock panel names a MAX rewarded video: watched to its end through MaxAdvertiseImpl, it unlocks the chapter. */
public class MaxReaderWatchAdTest extends ReaderTestBase {
    @Before
    @Override
    public void launch() throws Exception {
        ReaderBannerAdTest.keepAdsOn();
        AppLovinSdk.setTestFill("chapter-reward");
        super.launch();
        server.ads.nameMaxUnits(true);
    }

    @Test
    public void watchedMaxAdvertUnlocksTheChapter() throws Exception {
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        View panel = payPanel(reader);
        Host.onMain(() -> clickable(find(panel, "Watch an advert to read this chapter")).performClick());

        // Robolectric only records the started intent, so the ad screen is built by hand from it
        // on the main thread.
        Intent shown = nextStarted(AdvertiseAttachActivity.class);
        AdvertiseAttachActivity[] screen = new AdvertiseAttachActivity[1];
        Host.onMain(() -> screen[0] = Robolectric.buildActivity(AdvertiseAttachActivity.class, shown).setup().get());
        View decor = screen[0].getWindow().getDecorView();
        assertTrue("MAX's video shows", find(decor, "Ad: chapter-reward") != null);
        // The close view is found by its tag, and clicking it ends the video, which is what grants
        // the unlock.
        Host.onMain(() -> decor.findViewWithTag("ad_close").performClick());
        assertTrue("the chapter opens", showsText(reader, "On the third day a letter arrived"));
        assertFalse(reader.halfPayPanel.isVisible());
        // The second chapterList entry, index 1, is the chapter that was locked; isCharge false
        // means the server no longer charges for it.
        assertFalse("the server unlocked it", ask("10301&BookId=1001&PageIndex=1").getJSONArray("chapterList")
                .getJSONObject(1).getBooleanValue("isCharge"));
    }
}
