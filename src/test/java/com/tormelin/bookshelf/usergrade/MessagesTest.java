/*
 * Agrees to the privacy terms, builds Changdu directly and waits for login. A MENU key press opens
 * the side menu, and the test follows its messages item to the inbox and then to the first
 * conversation. Each move to a new screen goes through follow, which runs the tap and builds the
 * activity from the intent it recorded. The chat must show the server's message and two quick
 * tips. An empty send must be refused with a toast, and a typed message must come back from the
 * server with no sending or resend marker left. The local server is stopped in finally even when
 * an assertion fails.
 */
package com.tormelin.bookshelf.usergrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.home.Changdu;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.zone.personal.MetaDetailActivity;
import com.tormelin.zone.sessionmanage.SessionManager;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** Messages from the side menu: the message list shows the server's conversations, the chat shows and sends messages. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class MessagesTest {

    @Test
    public void messageListAndChatShowTheServersMessages() throws Exception {
        Host.allowEmbeddedActivities();
        // Clearing the session and user info forces a fresh login against this test's server.
        SessionManager.setSession(null);
        UserInfoManager.clear();
        StubServer server = new StubServer(0).start();
        try {
            Host.useServer(server.getBaseUrl());
            Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
            AtomicReference<Changdu> home = new AtomicReference<>();
            // Building Changdu directly skips the guide screen; the AtomicReference carries the
            // instance out of the main-thread lambda.
            Host.onMain(() -> home.set(Robolectric.buildActivity(Changdu.class).setup().get()));
            Changdu changdu = home.get();
            assertTrue(Host.runUntil(SessionManager::isLoggedIn, 5000));
            Host.onMain(() -> {
                // A down and an up event together make one full MENU press; the menu's message
                // item may appear later, so it is polled for.
                changdu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
                changdu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
            });
            assertTrue(Host.runUntil(() -> changdu.findViewById(R.id.side_menu_item_message) != null, 3000));

            MetaDetailActivity inbox = (MetaDetailActivity) follow(() -> changdu.findViewById(R.id.side_menu_item_message).performClick());
            ListView conversations = inbox.findViewById(R.id.list);
            // The list items are compared as strings: the first must match in full, while the
            // second is matched only by its opening words.
            assertTrue("the list shows the server's conversations", Host.runUntil(() -> conversations.getCount() == 2
                    && "Reader service: Hello Reader, ask us anything about your account.".equals(conversations.getItemAtPosition(0))
                    && String.valueOf(conversations.getItemAtPosition(1)).startsWith("Message assistant: Welcome, Reader!"), 5000));

            // The click on child 0 at position 0 opens the first conversation, the service one.
            SmsDetailActivity chat = (SmsDetailActivity) follow(() -> conversations.performItemClick(conversations.getChildAt(0), 0, 0));
            ListView messages = chat.findViewById(R.id.lv_more);
            assertTrue("the chat shows the conversation", Host.runUntil(() -> messages.getCount() == 1
                    && texts(messages).contains("Hello Reader, ask us anything about your account."), 5000));
            RecyclerView quickTips = chat.findViewById(R.id.quick_tips);
            // The quick questions fill their own RecyclerView and must reach two items.
            assertTrue("the service's quick questions", Host.runUntil(() -> quickTips.getAdapter().getItemCount() == 2, 5000));

            // an empty message is refused by the screen
            Host.onMain(() -> chat.findViewById(R.id.btn_send_1).performClick());
            // The toast is checked right after the press with no polling, so the refusal must show
            // at once.
            assertEquals(chat.getString(R.string.usergrade_sms_send_empty), ShadowToast.getTextOfLatestToast());

            // Waiting 1.1 seconds clears the one-second window after the empty press; without it
            // the real send would be ignored.
            Host.pause(1100); // the send button ignores a second press within a second
            Host.onMain(() -> ((EditText) chat.findViewById(R.id.sms_edit)).setText("Where are my coins?"));
            Host.onMain(() -> chat.findViewById(R.id.btn_send_1).performClick());
            // Two rows means the service message plus the sent one. No "sending" or "resend" label
            // shows that the send finished and did not fail.
            assertTrue("the sent message comes back from the server", Host.runUntil(() -> messages.getCount() == 2
                    && texts(messages).contains("Where are my coins?") && !texts(messages).contains(chat.getString(R.string.usergrade_sms_resend))
                    && !texts(messages).contains(chat.getString(R.string.usergrade_sms_sending)), 10_000));
        } finally {
            server.stop();
        }
    }

    /** The texts of the list's visible rows. */
    private static String texts(ListView list) {
        // Joins the text of each visible TextView inside every attached row, one per line, so that
        // contains checks work whatever the row layout.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), sb);
        }
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A TextView that is not VISIBLE adds nothing and is not looked into, and neither is any
        // other view that is not a ViewGroup.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Does the user's step, then starts the activity it asked for, as the host does. */
    private static Activity follow(Runnable step) {
        AtomicReference<Activity> next = new AtomicReference<>();
        Host.onMain(() -> {
            // The tap and the read of the intent happen in one main-thread block, so the intent
            // read is the one the tap started.
            step.run();
            Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Robolectric only records the intent, so the activity is built and set up here with
            // it, the way the platform would launch it.
            next.set(Robolectric.buildActivity(Host.classOf(intent), intent).setup().get());
        });
        return next.get();
    }
}
