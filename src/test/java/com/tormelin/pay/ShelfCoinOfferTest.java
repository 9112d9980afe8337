package com.tormelin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.tormelin.R;
import com.tormelin.ApplicationInit;
import com.tormelin.home.Changdu;
import com.tormelin.shelfpop.ShelfCoinDialog;
import host.Host;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import server.StubServer;

/**
 * Job: the shelf's coin offer. The server's start data hands the main screen a charge action
 * (ndaction:chargealert) with a coin offer; the coin dialog shows over the shelf. Closing it pays
 * nothing; its buy button runs the pay screen, where the billing stand-in answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ShelfCoinOfferTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = PaySteps.startSignedIn();
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
        // the launcher's database step hands on the saved login, which the pay screen needs
        Host.onMain(app.migrate.DatabaseUpgrader::uploadCurrentSession);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void closingPaysNothing() throws Exception {
        int coins = server.pay.coinsOf();
        server.offerShelfCoins(true);
        Changdu changdu = home();
        View offer = offer(changdu);
        assertTrue("the server's smallest coin item", PaySteps.hasText(offer, "100 coins"));
        Host.onMain(() -> offer.findViewById(R.id.close_im).performClick());
        assertTrue("closing hides the offer", Host.runUntil(() -> shown(changdu) == null, 5_000));
        assertEquals("nothing paid", coins, server.pay.coinsOf());
    }

    @Test
    public void buyingRunsThePayScreenUnpaid() throws Exception {
        int coins = server.pay.coinsOf();
        server.offerShelfCoins(true);
        Changdu changdu = home();
        View offer = offer(changdu);
        ActivityController<ThirdPayActivity> pay = PaySteps.startPay(offer.findViewById(R.id.btn_buy));
        PaySteps.checkout(pay);
        PaySteps.waitForResultDialog(pay.get());
        assertEquals("unpaid: the coins stay", coins, server.pay.coinsOf());
        assertTrue("unpaid: the offer stays", shown(changdu) != null);

        // the payment goes through while the user is still in the payment app (the main screen saved its state)
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Host.onMain(() -> {
            try {
                new android.app.Instrumentation().callActivityOnSaveInstanceState(changdu, new android.os.Bundle());
                com.changdupay.event.PayEventBroadcaster.notifyPayCompleted();
            } catch (Throwable e) {
                thrown.set(e);
            }
        });
        assertEquals("the paid offer closes without a crash", null, thrown.get());
        assertTrue(Host.runUntil(() -> shown(changdu) == null, 5_000));
    }

    /** Broken data or an unknown kind shows nothing: a good offer run after them is the one shown. */
    @Test
    public void brokenOffersShowNothing() throws Exception {
        server.welfare().advertBookId = 0;
        Changdu changdu = home();
        String good = "{\"title\":\"Good offer\",\"item\":{\"itemId\":\"coins100\",\"title\":\"USD 1.00\",\"sumCoin\":100}}";
        Host.onMain(() -> changdu.executeNdAction(alert("coin", "{\"title\":\"Broken")));
        Host.onMain(() -> changdu.executeNdAction(alert("nocoin", good)));
        Host.onMain(() -> changdu.executeNdAction(alert("coin", good)));
        View offer = offer(changdu);
        assertEquals("Good offer", ((TextView) offer.findViewById(R.id.title)).getText().toString());
    }

    /** The main screen, as the launcher opens it once the privacy terms are agreed. */
    private static Changdu home() throws InterruptedException {
        AtomicReference<Changdu> home = new AtomicReference<>();
        Host.onMain(() -> home.set(Robolectric.buildActivity(Changdu.class).setup().get()));
        return home.get();
    }

    private static String alert(String type, String data) {
        return "ndaction:chargealert(type=" + type + "&data=" + URLEncoder.encode(data, StandardCharsets.UTF_8) + ")";
    }

    private static View offer(Changdu changdu) throws InterruptedException {
        AtomicReference<View> shown = new AtomicReference<>();
        assertTrue("the coin offer shows", Host.runUntil(() -> {
            shown.set(shown(changdu));
            return shown.get() != null;
        }, 30_000));
        return shown.get();
    }

    private static View shown(Changdu changdu) {
        DialogFragment d = (DialogFragment) changdu.getSupportFragmentManager().findFragmentByTag(ShelfCoinDialog.TAG);
        return d == null || d.getDialog() == null || !d.getDialog().isShowing() ? null : d.getView();
    }
}
