/*
 * Runs the reader with ads kept on but without calling MobileAds.setTestFill. After both the
 * native and the banner requests, the footer slot's banner must hold nothing and its placeholder
 * must be visible.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import com.google.android.gms.ads.MobileAds;
import com.tormelin.R;
import host.Host;
import org.junit.Before;
import org.junit.Test;

/** The reader's footer banner with no fill from AdMob: the slot shows its placeholder in the ad's place. */
public class ReaderBannerNoFillTest extends ReaderTestBase {
    @Before
    @Override
    public void launch() throws Exception {
        // This must come before super.launch, so the consent answer and the ad test fill are set
        // when the app starts.
        ReaderBannerAdTest.keepAdsOn();
        super.launch();
    }

    @Test
    public void thePlaceholderShowsWhenTheBannerIsNotFilled() throws Exception {
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        assertTrue("the placeholder shows", Host.runUntil(() -> reader.findViewById(R.id.placeholder) != null
                && reader.findViewById(R.id.placeholder).getVisibility() == View.VISIBLE, 10_000));
        // There are two requests: the native unit first, then the banner once the native ad comes
        // back empty.
        assertEquals("the native ad, then the banner of the list are asked", 2, MobileAds.getRequestCount());
        assertEquals("the banner has nothing to show", 0,
                ((ViewGroup) ReaderBannerAdTest.slot(reader).getChildAt(0)).getChildCount());
    }
}
