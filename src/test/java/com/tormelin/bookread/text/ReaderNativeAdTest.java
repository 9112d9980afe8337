/*
 * Keeps ads on and switches on AdMob's test fill with the boolean form, not a unit name. Opening a
 * book must then put the native ad into the footer slot, found by its text, after a single ad
 * request, and hide the placeholder.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.google.android.gms.ads.MobileAds;
import com.tormelin.R;
import host.Host;
import org.junit.Before;
import org.junit.Test;

/** The reader's footer: the chapter list's first unit is a native ad; once AdMob fills it, it shows below the text. */
public class ReaderNativeAdTest extends ReaderTestBase {
    @Before
    @Override
    public void launch() throws Exception {
        ReaderBannerAdTest.keepAdsOn();
        // The banner test fills only the banner unit by name; here the native ad is filled, so no
        // banner request follows.
        MobileAds.setTestFill(true);
        super.launch();
    }

    @Test
    public void theNativeAdShowsWhenFilled() throws Exception {
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        assertTrue("the native ad fills the footer slot", Host.runUntil(() ->
                find(ReaderBannerAdTest.slot(reader), "Ad: admob-read-native") != null, 10_000));
        assertEquals(1, MobileAds.getRequestCount());
        assertEquals(View.GONE, reader.findViewById(R.id.placeholder).getVisibility());
    }
}
