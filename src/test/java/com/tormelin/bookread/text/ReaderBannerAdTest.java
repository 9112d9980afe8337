package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.tormelin.R;
import host.Host;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The reader's footer banner: the chapter list names its AdMob units, a native ad, then a banner.
 * When AdMob fails to load the native ad (no fill), the footer goes on to the banner, and once
 * AdMob fills it, the banner shows below the text.
 */
public class ReaderBannerAdTest extends ReaderTestBase {
    @Before
    @Override
    public void launch() throws Exception {
        keepAdsOn();
        super.launch();
    }

    /** The user answered the consent form (outside the EEA), and the start-up ad keeps ads on. */
    public static void keepAdsOn() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putInt("IABTCF_gdprApplies", 0).commit();
        com.cd.ads.AdsManager.setTestFill(true);
    }

    @Test
    public void theBannerShowsWhenTheNativeAdFailsToLoad() throws Exception {
        MobileAds.setTestFill("admob-read-banner");
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        assertTrue("the banner fills the footer slot", Host.runUntil(() -> slot(reader).getChildCount() > 0
                && ((ViewGroup) slot(reader).getChildAt(0)).getChildCount() > 0, 10_000));
        assertEquals("admob-read-banner", ((AdView) slot(reader).getChildAt(0)).getAdUnitId());
        assertEquals("the native ad, then the banner were asked", 2, MobileAds.getRequestCount());
        assertEquals(View.GONE, reader.findViewById(R.id.placeholder).getVisibility());
        ReaderChapterPopTest.closePop(reader);
        assertTrue("the user sees it", Host.runUntil(() -> slot(reader).isShown(), 5000));
    }

    static ViewGroup slot(TextViewerActivity reader) {
        ViewGroup slot = reader.findViewById(R.id.ad_container);
        return slot != null ? slot : new android.widget.FrameLayout(reader);
    }
}
