/*
 * Sends the reminder broadcast to RepeatNotificationReceiver and reads back what the shadow
 * NotificationManager recorded. A broadcast without "notification_flag" must post nothing. Two
 * flagged broadcasts must leave a single notification with the custom layout and a text built from
 * the app name. Tapping it must open GuideActivity with that same text as "push_text".
 */
package com.tormelin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import com.tormelin.R;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.common.guide.GuideActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class RepeatNotificationReceiverTest {

    @Test
    public void theReminderBroadcastPostsOneNotificationThatOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager nm = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // without its flag the broadcast is ignored
        app.sendBroadcast(new Intent(app, RepeatNotificationReceiver.class));
        // The receiver's work is queued on the main looper, so the looper is idled before
        // checking; without this the assertion would run before the broadcast is handled.
        ShadowLooper.idleMainLooper();
        assertNull(nm.getNotification(1236));

        // Both broadcasts carry flag value 1. The size of 1 below holds only if the second post
        // reuses id 1236, so the manager replaces the first notification instead of adding
        // another.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(app, RepeatNotificationReceiver.class).putExtra("notification_flag", 1));
            ShadowLooper.idleMainLooper();
        }
        assertEquals("a repeat replaces the one shown", 1, nm.size());
        Notification n = nm.getNotification(1236);
        assertNotNull(n);
        assertEquals(R.layout.local_notification_layout, n.contentView.getLayoutId());
        // apply inflates the RemoteViews into a real view tree so its text can be searched. The
        // FrameLayout serves only as the parent passed to inflation.
        View shown = n.contentView.apply(app, new FrameLayout(app));
        String text = app.getString(R.string.local_notification_text, app.getString(R.string.app_name));
        assertTrue(GuideActivityTest.hasText(shown, text));
        // getSavedIntent reads back the intent wrapped inside the notification's PendingIntent.
        Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(GuideActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(text, tap.getStringExtra("push_text"));
    }
}
