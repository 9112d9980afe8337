package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.tormelin.R;
import com.tormelin.bookread.text.rewards.CoolingRewards;
import com.tormelin.bookread.text.rewards.ExtraChapterRewardDialog;
import host.Host;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Job: once the reader's cooling rewards are due (it was read for the cooling time), leaving the
 * book shows the server's extra chapter reward (204) with the chapters it gives; closing it goes on
 * leaving, through the exit popup and the shelf offer.
 */
public class ExtraChapterRewardTest extends ReaderTestBase {
    @Test
    public void showsWhenTheCoolingRewardsAreDue() throws Exception {
        TextViewerActivity reader = openFromStore("Paper Gardens");
        assertTrue(showsText(reader, "The pressed flower crumbled"));
        Host.onMain(() -> ShadowSystemClock.advanceBy(Duration.ofMillis(CoolingRewards.COOLING_MILLIS)));
        key(reader, KeyEvent.KEYCODE_BACK);
        AtomicReference<View> shown = new AtomicReference<>();
        assertTrue("the reward shows", Host.runUntil(() -> {
            DialogFragment reward = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag(ExtraChapterRewardDialog.TAG);
            shown.set(reward == null || reward.getDialog() == null || !reward.getDialog().isShowing() ? null : reward.getView());
            return shown.get() != null;
        }, 10_000));
        assertEquals("the two paid chapters after the one read", "2", ((TextView) shown.get().findViewById(R.id.send_num_text)).getText().toString());
        Host.onMain(() -> shown.get().findViewById(R.id.close_im).performClick());
        assertTrue("closing goes on to the exit popup", Host.runUntil(() -> exitPopup() != null, 5_000));
        leave(reader);
    }
}
