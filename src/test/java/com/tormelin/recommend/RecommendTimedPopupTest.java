package com.tormelin.recommend;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.common.guide.GuideActivityTest;
import com.tormelin.home.Changdu;
import com.tormelin.zone.BookStoreActivity;
import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/**
 * Job: the main screen's timed popup (300, 151). After the server's unreadSeconds on the store tab the books not
 * on the shelf pop up; started again the same day, the main screen does not show it again.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class RecommendTimedPopupTest {
    static final String TITLE = "Not on your shelf yet";

    @Test
    public void showsOnceAndNotAgainTheSameDay() throws Exception {
        Host.allowEmbeddedActivities();
        StubServer server = new StubServer(0).start();
        try {
            Host.useServer(server.getBaseUrl());
            Changdu home = (Changdu) Host.startAndFollow(GuideActivity.class, Changdu.class, 30_000);
            assertTrue(GuideActivityTest.showStore(home, 10_000));
            assertTrue("the timed popup shows over the store", Host.runUntil(() -> popup(TITLE) != null
                    && over(popup(TITLE)) instanceof BookStoreActivity, 30_000));
            Host.onMain(() -> popup(TITLE).dismiss());

            // the user leaves the main screen and starts the app again the same day
            Instrumentation host = InstrumentationRegistry.getInstrumentation();
            Host.onMain(() -> {
                home.finish();
                host.callActivityOnPause(home);
                host.callActivityOnStop(home);
                host.callActivityOnDestroy(home);
            });
            Changdu again = (Changdu) Host.startAndFollow(GuideActivity.class, Changdu.class, 30_000);
            assertTrue(GuideActivityTest.showStore(again, 10_000));
            assertTrue("the configuration is in again",
                    Host.runUntil(() -> RecommendBookDataHelper.INSTANCE.getCachedResponse() != null, 10_000));
            Host.pause(15_000);
            assertNull("no popup again that day", popup(TITLE));
        } finally {
            server.stop();
        }
    }

    /** The recommend popup with that list title while it shows, else null. */
    public static Dialog popup(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && GuideActivityTest.hasText(dialog.getWindow().getDecorView(), title)) {
                return dialog;
            }
        }
        return null;
    }

    /** The activity the dialog shows over. */
    public static Context over(Dialog dialog) {
        Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /** Whether a text view under the view holds the part. */
    public static boolean shows(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }
}
