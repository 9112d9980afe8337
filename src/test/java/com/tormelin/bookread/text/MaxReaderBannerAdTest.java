/*
 * Opens a store book in the reader with MAX filling only the banner unit. It checks that the
 * footer slot ends up holding a MaxAdView and that R.id.placeholder is hidden.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.tormelin.R;
import host.Host;
import org.junit.Before;
import org.junit.Test;

/** The reader's footer with MAX units: MAX fills no native ad, so the footer goes on to the MAX banner, which shows. */
public class MaxReaderBannerAdTest extends ReaderTestBase {
    /**
     * Ads and the fill are set before the base launch, and MAX unit names are switched on once it
     * returns.
     */
    @Before
    @Override
    public void launch() throws Exception {
        ReaderBannerAdTest.keepAdsOn();
        AppLovinSdk.setTestFill("max-read-banner");
        super.launch();
        server.ads.nameMaxUnits(true);
    }

    @Test
    public void theMaxBannerShowsWhenTheNativeAdFailsToLoad() throws Exception {
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        assertTrue("the banner fills the footer slot", Host.runUntil(() ->
                find(ReaderBannerAdTest.slot(reader), "Ad: max-read-banner") != null, 10_000));
        assertTrue(ReaderBannerAdTest.slot(reader).getChildAt(0) instanceof MaxAdView);
        assertEquals(View.GONE, reader.findViewById(R.id.placeholder).getVisibility());
        ReaderChapterPopTest.closePop(reader);
        // isShown needs the slot and every ancestor visible, which is why the chapter popup is
        // closed first.
        assertTrue("the user sees it", Host.runUntil(() -> ReaderBannerAdTest.slot(reader).isShown(), 5000));
    }
}
