package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;

import com.tormelin.slide.GiftMoneyListActivity;
import host.Host;
import org.junit.Before;
import org.junit.Test;

/**
 * Job: the chapter's pop (3907). On a book's first chapter the stand-in's pop invites the user to
 * the ways of earning gift money; a tap opens them.
 */
public class ReaderChapterPopTest extends ReaderTestBase {
    @Before
    @Override
    public void launch() throws Exception {
        saveLogin();
        super.launch();
    }

    @Test
    public void thePopShowsOnTheFirstChapterAndATapOpensTheGiftMoney() throws Exception {
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        android.view.View[] pop = new android.view.View[1];
        assertTrue("the pop shows the stand-in's title and text", Host.runUntil(() -> {
            pop[0] = find(reader.getWindow().getDecorView(), "Gift money for reading");
            return pop[0] != null && pop[0].isShown()
                    && find(reader.getWindow().getDecorView(), "Sign in, fill your shelf and read to earn gift coins.") != null;
        }, 10_000));
        Host.onMain(() -> clickable(pop[0]).performClick());
        nextStarted(GiftMoneyListActivity.class);
    }

    /** Closes the first chapter's pop once it shows, as a user does to see the footer it holds back. */
    static void closePop(TextViewerActivity reader) throws Exception {
        assertTrue("the pop shows", Host.runUntil(() -> reader.adSwitcher.isPopShowing(), 10_000));
        Host.onMain(() -> reader.findViewById(com.tormelin.R.id.pop_close).performClick());
    }
}
