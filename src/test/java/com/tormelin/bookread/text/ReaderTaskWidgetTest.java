package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.tormelin.bookread.text.advertise.CountdownTaskAdHolder;
import com.tormelin.slide.GiftMoneyListActivity;
import host.Host;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job: the countdown reading task at the top of a free chapter's page. A reward push makes the
 * reader ask for its reward tasks (500431), whose task shows with the stand-in's text and counts
 * down; once read, a tap opens its link.
 *
 * Native graphics: the widget's size on the page comes from its text's real measure.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTaskWidgetTest extends ReaderTestBase {
    @Before
    @Override
    public void launch() throws Exception {
        saveLogin();
        super.launch();
    }

    @Test
    public void theTaskCountsDownAndATapOpensItsLink() throws Exception {
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        Host.onMain(() -> androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(reader)
                .sendBroadcast(new Intent(BookReadReceiver.ACTION_CHAPTER_REWARD)));
        CountdownTaskAdHolder task = reader.advertiseManager.taskAd;
        assertTrue("the task shows the stand-in's text", Host.runUntil(() -> task.rootView != null
                && task.rootView.isShown() && find(task.rootView, "Read 10 seconds for gift coins") != null, 10_000));
        assertTrue("the task lies over none of the page's text", coversNoText(reader, task.rootView));
        int left = task.getData().needSeconds;
        assertTrue("it counts down", Host.runUntil(() -> task.getData().needSeconds < left, 5_000));
        assertTrue("once read, a tap opens its link", Host.runUntil(() -> {
            if (task.getData() != null && task.getData().needSeconds <= 0) {
                task.rootView.performClick();
            }
            return task.isEmpty();
        }, 40_000));
        nextStarted(GiftMoneyListActivity.class);
    }
}
