package com.tormelin.bookread.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import com.tormelin.advertise.AdvertiseAttachActivity;
import com.tormelin.advertise.StandInAdvertiseManager;
import host.Host;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Watching an advert unlocks the paid chapter at the server. */
public class ReaderWatchAdTest extends ReaderTestBase {
    @org.junit.BeforeClass
    public static void advertsFill() {
        StandInAdvertiseManager.fillAndReward(true); // before the launch decides whether ads show
    }

    @Test
    public void watchedAdvertUnlocksTheChapter() throws Exception {
        consentToAds();
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        View panel = payPanel(reader);
        Host.onMain(() -> clickable(find(panel, "Watch an advert to read this chapter")).performClick());

        // the advert shows over the reader on a screen of its own
        android.content.Intent shown = nextStarted(AdvertiseAttachActivity.class);
        Host.onMain(() -> Robolectric.buildActivity(AdvertiseAttachActivity.class, shown).setup());
        assertTrue("the chapter opens", showsText(reader, "On the third day a letter arrived"));
        assertFalse(reader.halfPayPanel.isVisible());
        assertFalse("the server unlocked it", ask("10301&BookId=1001").getJSONArray("chapterList")
                .getJSONObject(1).getBooleanValue("isCharge"));
    }

    /** The user answered the consent form: no GDPR applies. */
    static void consentToAds() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putInt("IABTCF_gdprApplies", 0).commit();
    }
}
