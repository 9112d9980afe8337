/*
 * With too few coins for the second chapter, the pay panel's recharge button opens a dialog
 * listing three items from the server. Picking the first starts the pay screen, which the test
 * builds itself. The pay screen opens a checkout link and, when resumed without payment, shows a
 * result dialog that the test cancels. The balance and the chapter lock must be unchanged
 * afterwards.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import androidx.fragment.app.DialogFragment;
import account.ReportRecord;
import com.tormelin.R;
import com.tormelin.pay.ThirdPayActivity;
import com.tormelin.pay.ThirdResultDialog;
import com.tormelin.zone.sessionmanage.SessionManager;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Not enough coins: the pay panel offers a recharge, whose panel lists the server's recharge
 * items; picking one opens the pay screen, the billing stand-in answers unpaid, so the coins stay
 * and the chapter stays locked.
 */
public class ReaderRechargeTest extends ReaderTestBase {
    /** The user signed in to the server's account on an earlier run: the pay screen needs one. */
    @Before
    @Override
    public void launch() throws Exception {
        // Runs before super.launch, so the app starts with this session already saved; the shelf
        // manager is opened first on the main thread.
        Host.onMain(() -> {
            shelf.BookShelfManager.open(RuntimeEnvironment.getApplication());
            ReportRecord login = new ReportRecord();
            login.userId = 100001L;
            login.account = "reader100001";
            SessionManager.save(login);
        });
        super.launch();
    }

    @Test
    public void rechargeIsUnpaidAndTheChapterStaysLocked() throws Exception {
        // Two coins in all; coins() must still report 2 at the end, showing the unpaid recharge
        // added nothing.
        server.setCoins(0, 2);
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        View panel = payPanel(reader);
        Host.onMain(() -> clickable(find(panel, "Recharge to read on")).performClick());

        assertTrue("the recharge panel lists the server's items", Host.runUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && list(dialog) != null && list(dialog).getCount() == 3;
        }, 10_000));
        ListView items = list(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("100 coins, USD 1.00", items.getItemAtPosition(0));
        // The item click waits up to ten seconds for ReportUploader to hold a positive user id, so
        // the purchase starts with a known user.
        assertTrue(Host.runUntil(() -> report.ReportUploader.getInstance().getUserId() > 0, 10_000));
        Host.onMain(() -> items.performItemClick(items.getChildAt(0), 0, 0));

        // the pay screen starts with Google Play; its order's checkout opens, the user comes back unpaid
        Intent started = nextStarted(ThirdPayActivity.class);
        AtomicReference<ActivityController<ThirdPayActivity>> pay = new AtomicReference<>();
        // Robolectric records started activities without launching them, so the pay screen is
        // built from the captured intent and taken through setup on the main thread.
        Host.onMain(() -> pay.set(Robolectric.buildActivity(ThirdPayActivity.class, started).setup()));
        assertTrue("the checkout page opens", Host.runUntil(() -> {
            Intent next = Shadows.shadowOf(pay.get().get()).getNextStartedActivity();
            return next != null && next.getDataString() != null && next.getDataString().contains("/pay/checkout?order=");
        }, 5_000));
        // Pausing and resuming the pay screen acts out the user returning from the checkout page
        // without paying, which is what brings up its result dialog.
        Host.onMain(() -> pay.get().pause().resume());
        assertTrue("unpaid: the pay screen's result dialog asks", Host.runUntil(() -> {
            DialogFragment result = (DialogFragment) pay.get().get().getSupportFragmentManager()
                    .findFragmentByTag(ThirdResultDialog.TAG);
            return result != null && result.getDialog() != null && result.getDialog().isShowing();
        }, 5_000));
        Host.onMain(() -> ((DialogFragment) pay.get().get().getSupportFragmentManager().findFragmentByTag(ThirdResultDialog.TAG))
                .getDialog().findViewById(R.id.btn_cancel).performClick());
        assertTrue("leaving the payment closes the pay screen", Host.runUntil(() -> pay.get().get().isFinishing(), 3_000));
        assertEquals(2, coins());
        assertTrue("the chapter stays locked", reader.halfPayPanel.isVisible() && reader.payChapter.isLocked());
    }

    /**
     * Returns the first ListView in the dialog's window, or null while its content holds none,
     * which the polling above allows for.
     */
    private static ListView list(AlertDialog dialog) {
        return (ListView) find(dialog.getWindow().getDecorView(), ListView.class);
    }

    /**
     * Depth-first search: returns the view itself if it is of the type, else the first match among
     * its children in child order, else null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
