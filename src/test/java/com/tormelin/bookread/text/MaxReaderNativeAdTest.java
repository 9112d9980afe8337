/*
 * Mirrors the banner case, but here MAX fills the native unit. The slot's first child must then be
 * a MaxNativeAdView, with R.id.placeholder hidden.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.tormelin.R;
import host.Host;
import org.junit.Before;
import org.junit.Test;

/** The chapter list names MAX units for the reader's footer: once MAX fills the native ad, it shows below the text. */
public class MaxReaderNativeAdTest extends ReaderTestBase {
    @Before
    @Override
    public void launch() throws Exception {
        ReaderBannerAdTest.keepAdsOn();
        // Only this unit gets a fill, so the view that lands in the slot shows which unit the
        // footer used.
        AppLovinSdk.setTestFill("max-read-native");
        super.launch();
        server.ads.nameMaxUnits(true);
    }

    @Test
    public void theMaxNativeAdShowsWhenFilled() throws Exception {
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        // Polled, because the ad fills after the chapter text is already on screen.
        assertTrue("the native ad fills the footer slot", Host.runUntil(() ->
                find(ReaderBannerAdTest.slot(reader), "Ad: max-read-native") != null, 10_000));
        assertTrue(ReaderBannerAdTest.slot(reader).getChildAt(0) instanceof MaxNativeAdView);
        assertEquals(View.GONE, reader.findViewById(R.id.placeholder).getVisibility());
        ReaderChapterPopTest.closePop(reader);
        assertTrue("the user sees it", Host.runUntil(() -> ReaderBannerAdTest.slot(reader).isShown(), 5000));
    }
}
