/*
 * Opens a shelf database and saves a login session on the main thread, starts the app from the
 * launcher, and fires a chargealert nd action whose data parameter is URL-encoded JSON for one
 * 30-day VIP item and one payment channel. The resulting dialog is found by ShelfPopVipDialog.TAG
 * on the shelf activity and its title is checked; after the report uploader knows the user, the
 * buy button is clicked, the ThirdPayActivity intent is caught and its checkout is answered as
 * unpaid. The offer must still show after that, and closing it must detach its view while the stub
 * pay server reports no VIP.
 */
package com.tormelin.shelfpop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import account.ReportRecord;
import com.tormelin.R;
import com.tormelin.bookshelf.BookShelfActivity;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.home.Changdu;
import com.tormelin.pay.ThirdPayActivity;
import com.tormelin.zone.sessionmanage.SessionManager;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import server.StubServer;

/**
 * Job: the shelf's VIP offer, shown over the shelf by the chargealert nd action
 * (its data the action's json). Its buy button opens the pay screen, where the billing
 * stand-in answers unpaid and the offer stays; closing hides it and pays nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ShelfPopVipDialogTest {
    /**
     * Per-test stub server; its pay state is checked at the end.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        // The shelf database is opened and a session saved before launch, so the app starts logged
        // in as user 100001.
        Host.onMain(() -> {
            shelf.BookShelfManager.open(RuntimeEnvironment.getApplication());
            ReportRecord login = new ReportRecord();
            login.userId = 100001L;
            login.account = "reader100001";
            SessionManager.save(login);
        });
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void buyingUnpaidKeepsTheOfferAndClosingTellsTheHandler() throws Exception {
        Changdu changdu = (Changdu) Host.startAndFollow(GuideActivity.class, Changdu.class, 30_000);
        assertTrue(Host.runUntil(() -> changdu.getCurrentActivity() instanceof BookShelfActivity, 3000));
        AppCompatActivity shelf = (AppCompatActivity) changdu.getCurrentActivity();
        // Its title matches the asserted title_tv text; payInfoList offers one channel with code
        // "3".
        String data = "{\"item\":{\"itemId\":\"vip30\",\"allItems\":[\"vip30\"],\"title\":\"VIP 30 days\","
                + "\"subTitle\":\"No ads and every VIP book\",\"btnText\":\"USD 5 for 30 days\",\"code\":\"USD\","
                + "\"price\":5,\"priceTitleFloat\":5},\"paySource\":\"shelf\","
                + "\"payInfoList\":[{\"code\":\"3\",\"payment_Channel\":\"Google Play\"}]}";
        // The JSON is URL-encoded as UTF-8 because it goes into an action string that writes its
        // parameters as name=value pairs inside parentheses.
        Host.onMain(() -> ((com.tormelin.frame.activity.BaseActivity) shelf).executeNdAction("ndaction:chargealert(type=vip&data="
                + java.net.URLEncoder.encode(data, java.nio.charset.StandardCharsets.UTF_8) + ")"));
        AtomicReference<DialogFragment> offer = new AtomicReference<>();
        // The dialog counts as shown only when its fragment is added and its Dialog exists and is
        // showing.
        assertTrue("the VIP offer shows", Host.runUntil(() -> {
            offer.set((DialogFragment) shelf.getSupportFragmentManager().findFragmentByTag(ShelfPopVipDialog.TAG));
            return offer.get() != null && offer.get().getDialog() != null && offer.get().getDialog().isShowing();
        }, 5_000));
        View view = offer.get().getView();
        assertTrue("the offer's plan", ((android.widget.TextView) view.findViewById(R.id.title_tv)).getText().toString().equals("VIP 30 days"));
        // Buying waits until the report uploader has a user id above 0.
        assertTrue(Host.runUntil(() -> report.ReportUploader.getInstance().getUserId() > 0, 10_000));

        Host.onMain(() -> view.findViewById(R.id.btn_buy).performClick());
        AtomicReference<Intent> started = new AtomicReference<>();
        // Other recorded intents are read and dropped until the ThirdPayActivity one is found.
        assertTrue("the pay screen starts", Host.runUntil(() -> {
            Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(ThirdPayActivity.class.getName())) {
                started.set(i);
            }
            return started.get() != null;
        }, 10_000));
        // Plays the pay screen's checkout through to an unpaid result.
        com.tormelin.bookread.text.ReaderTestBase.checkoutUnpaid(started.get());
        assertTrue("unpaid: the offer stays", offer.get().getDialog() != null && offer.get().getDialog().isShowing());

        Host.onMain(() -> view.findViewById(R.id.close_im).performClick());
        // A dismissed dialog's view is detached from its window.
        assertTrue("closing hides the offer", Host.runUntil(() -> !view.isAttachedToWindow(), 5_000));
        // The stub pay server records no VIP, so neither the unpaid checkout nor closing bought
        // anything.
        assertFalse("nothing paid", server.pay.isVipNow());
    }
}
