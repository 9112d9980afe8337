package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;

import com.applovin.sdk.AppLovinSdk;
import org.junit.Before;
import org.junit.Test;

/**
 * MAX fills no rewarded video for the unlock panel's unit: the AdMob no-fill job, with the server
 * naming MAX units, so the request runs through MaxAdvertiseImpl. The reader says so, and the
 * chapter stays locked.
 */
public class MaxReaderWatchAdNoFillTest extends ReaderWatchAdNoFillTest {
    @Before
    @Override
    public void launch() throws Exception {
        super.launch();
        server.ads.nameMaxUnits(true);
    }

    @Test
    @Override
    public void noFillSaysSoAndKeepsTheChapterLocked() throws Exception {
        super.noFillSaysSoAndKeepsTheChapterLocked();
        assertTrue("MAX was asked for the unit", AppLovinSdk.askedUnits().contains("chapter-reward"));
    }
}
