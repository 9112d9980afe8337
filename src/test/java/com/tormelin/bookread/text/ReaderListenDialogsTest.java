package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import com.tormelin.R;
import host.Host;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Listening: the listen bar's timer and settings open the reader's listen dialogs. */
@Config(shadows = ReaderListenTest.Engine.class)
public class ReaderListenDialogsTest extends ReaderTestBase {
    /**
     * Starts listening through ReaderListenTest's helper, using its speech engine shadow. It then
     * clicks the listen bar's timer and settings buttons in turn, checking that each opens the
     * activity's managed dialog under its own id. The timer dialog is dismissed before the
     * settings button is tapped.
     */
    @Test
    public void theBarsTimerAndSettingsOpenTheirDialogs() throws Exception {
        TextViewerActivity reader = openFromStore("Paper Gardens");
        ReaderListenTest.startListening(reader);
        Host.onMain(() -> reader.findViewById(R.id.listen_timer).performClick());
        assertTrue("the timer dialog shows", Host.runUntil(() -> showing(reader, TextViewerActivity.DIALOG_LISTEN_TIMER), 5_000));
        Host.onMain(() -> shadowOf(reader).getDialogById(TextViewerActivity.DIALOG_LISTEN_TIMER).dismiss());
        Host.onMain(() -> reader.findViewById(R.id.listen_setting).performClick());
        assertTrue("the settings dialog shows", Host.runUntil(() -> showing(reader, TextViewerActivity.DIALOG_LISTEN_SETTING), 5_000));
    }

    /**
     * A dialog counts only if the activity has one for the id and it is still showing; when there
     * is none, the null check gives false.
     */
    static boolean showing(TextViewerActivity reader, int id) {
        Dialog dialog = shadowOf(reader).getDialogById(id);
        return dialog != null && dialog.isShowing();
    }
}
