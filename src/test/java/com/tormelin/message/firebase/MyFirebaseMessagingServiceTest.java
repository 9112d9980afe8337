/*
 * Drives push handling end to end against a stub server, after the app has started from
 * GuideActivity through to Changdu. deliver broadcasts a data message the way the push host does.
 * awaitServiceStart then polls the shadow application until the messaging service's start intent
 * appears, and startService runs that intent through a ServiceController. latest searches the
 * posted notifications from the end of the list. One test covers four cases in order: a
 * custom-styled push and its tap action, a plain push, and a token refresh reaching the server.
 */
package com.tormelin.message.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.common.guide.GuideActivityTest;
import com.tormelin.home.Changdu;
import host.Host;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import server.StubServer;
import shelf.BookShelfManager;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class MyFirebaseMessagingServiceTest {
    private StubServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        app = RuntimeEnvironment.getApplication();
        // Granting POST_NOTIFICATIONS up front lets the service post on platform levels where this
        // is a runtime permission.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        // the app is launched; its main screen registers it for pushes as it starts
        assertTrue(Host.startAndFollow(GuideActivity.class, Changdu.class, 30_000) instanceof Changdu);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pushesAreShownTheirTapRunsTheActionAndNewTokensReachTheServer() throws Exception {
        Intent push = fcmIntent("m1")
                .putExtra("title", "New chapters")
                .putExtra("msg", "Salt and Iron goes on")
                .putExtra("tag", "HOT")
                .putExtra("push_style", "1")
                .putExtra("act", "ndaction:pushtoshelf(bookId=1002&chapterindex=-1&toast=1&appevaluate=0)");
        deliver(push);

        AtomicReference<Notification> shown = new AtomicReference<>();
        // The notification is posted after the service has handled the message, so it is polled.
        // Only notifications with a custom content view count here.
        assertTrue("the custom push is posted", Host.runUntil(() -> {
            shown.set(latest(n -> n.contentView != null));
            return shown.get() != null;
        }, 10_000));
        Notification n = shown.get();
        assertEquals(R.layout.notification_small_layout, n.contentView.getLayoutId());
        FrameLayout parent = new FrameLayout(app);
        AtomicReference<View> content = new AtomicReference<>();
        // Inflating the RemoteViews touches views, so it runs on the main thread.
        Host.onMain(() -> content.set(n.contentView.apply(app, parent)));
        assertTrue(GuideActivityTest.hasText(content.get(), "New chapters"));
        assertTrue(GuideActivityTest.hasText(content.get(), "HOT"));

        // the tap opens the launcher screen, which hands the push's action to the push intent handler
        Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(GuideActivity.class.getName(), tap.getComponent().getClassName());
        // Building GuideActivity from the saved tap intent replays the user's tap.
        Host.onMain(() -> Robolectric.buildActivity(GuideActivity.class, tap).setup());
        assertTrue("the action put the book on the shelf", Host.runUntil(() -> {
            List<?> items = BookShelfManager.getShelfDao().queryByBookId("1002");
            return items != null && !items.isEmpty();
        }, 10_000));

        // a push in no custom style gets the plain push notification
        deliver(fcmIntent("m2").putExtra("nick", "Reader club").putExtra("msg", "A new book is out")
                .putExtra("act", "ndaction:lastread()"));
        // The plain push is recognised by having no custom content view and by taking its title
        // from the "nick" extra.
        assertTrue("the plain push is posted", Host.runUntil(() -> latest(p -> p.contentView == null
                && "Reader club".contentEquals(p.extras.getCharSequence(Notification.EXTRA_TITLE))) != null, 10_000));

        // a token refresh comes to the service the same way, from the Firebase library
        Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "device-token-1")
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        // The library routes the NEW_TOKEN intent like a message, by starting the messaging
        // service; that start is then caught and run so the service sends the token on.
        Host.onMain(() -> new FcmBroadcastProcessor(app).process(token));
        startService(awaitServiceStart());
        assertTrue("the new token reaches the server",
                Host.runUntil(() -> "device-token-1".equals(server.push.getToken()), 10_000));
    }

    /** A data message as the push host hands it to the app (high priority: a foreground broadcast, so started, not bound). */
    private static Intent fcmIntent(String id) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.message_id", id)
                .putExtra("from", "100000000000")
                .putExtra("google.delivered_priority", "high")
                .putExtra("google.original_priority", "high")
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
    }

    /** The host's path: the FCM receiver gets the broadcast and starts the app's messaging service. */
    private void deliver(Intent push) throws InterruptedException {
        // Setting the package restricts the broadcast to this app's receivers.
        push.setPackage(app.getPackageName());
        Host.onMain(() -> app.sendBroadcast(push));
        startService(awaitServiceStart());
    }

    private Intent awaitServiceStart() throws InterruptedException {
        ShadowApplication shadow = Shadows.shadowOf(app);
        AtomicReference<Intent> started = new AtomicReference<>();
        assertTrue("the receiver starts the messaging service", Host.runUntil(() -> {
            // getNextStartedService removes each intent it returns, so starts of other services
            // are dropped while polling. The poll ends on the first intent for
            // MyFirebaseMessagingService.
            Intent next = shadow.getNextStartedService();
            if (next != null && next.getComponent() != null
                    && MyFirebaseMessagingService.class.getName().equals(next.getComponent().getClassName())) {
                started.set(next);
            }
            return started.get() != null;
        }, 10_000));
        return started.get();
    }

    private void startService(Intent intent) {
        Host.onMain(() -> {
            ServiceController<MyFirebaseMessagingService> c = Robolectric.buildService(MyFirebaseMessagingService.class, intent);
            // create followed by startCommand(0, 1) mirrors a system start, so the service handles
            // the intent as it would on a device.
            c.create().startCommand(0, 1);
        });
    }

    private Notification latest(java.util.function.Predicate<Notification> wanted) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = Shadows.shadowOf(nm).getAllNotifications();
        // The search goes backwards so the last matching entry wins. It returns null when nothing
        // matches, which the runUntil callers treat as "not yet".
        for (int i = all.size() - 1; i >= 0; i--) {
            if (wanted.test(all.get(i))) {
                return all.get(i);
            }
        }
        return null;
    }
}
