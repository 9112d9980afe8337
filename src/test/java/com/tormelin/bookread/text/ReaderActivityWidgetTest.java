package com.tormelin.bookread.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import com.tormelin.sign.SignActivity;
import host.Host;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job: the activity banner at the top of a free chapter's page, from the chapter list. With no
 * reading task shown it shows the stand-in's text, and a tap opens its link; on a locked chapter it
 * does not show.
 *
 * Native graphics: the widget's size on the page comes from its text's real measure.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderActivityWidgetTest extends ReaderTestBase {
    @Before
    @Override
    public void launch() throws Exception {
        saveLogin();
        super.launch();
    }

    @Test
    public void theBannerShowsWithNoTaskAndATapOpensItsLink() throws Exception {
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        View[] banner = new View[1];
        assertTrue("the banner shows the stand-in's text", Host.runUntil(() -> {
            banner[0] = reader.advertiseManager.activityAd.rootView;
            return banner[0] != null && banner[0].isShown() && find(banner[0], "Sign in today: +10 gift coins") != null;
        }, 10_000));
        assertTrue("the banner lies over none of the page's text", coversNoText(reader, banner[0]));
        Host.onMain(() -> banner[0].performClick());
        nextStarted(SignActivity.class);

        key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        payPanel(reader);
        assertFalse("a locked chapter shows no banner", banner[0].isShown());
    }
}
