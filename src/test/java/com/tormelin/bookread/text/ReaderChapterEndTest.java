/*
 * Opens a book's first chapter and waits up to ten seconds for the remove-ads prompt to be found
 * under the page's attach group and be on screen. It then taps the prompt and expects the member
 * activity to be the next one started.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;

import android.view.View;
import com.tormelin.R;
import com.tormelin.mvp.vipMember2.VipMember2Activity;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;

/** The server's remove-ads prompt at a chapter's end opens the member cards. */
public class ReaderChapterEndTest extends ReaderTestBase {
    @Test
    public void removeAdsPromptOpensTheMemberCards() throws Exception {
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        AtomicReference<View> prompt = new AtomicReference<>();
        assertTrue("the prompt shows under the chapter's text", Host.runUntil(() -> {
            // The lookup runs again on each poll, because the prompt may be added after the
            // chapter's text first shows.
            prompt.set(find(reader.findViewById(R.id.page_attach_group), "Read without adverts: become a member"));
            return prompt.get() != null && prompt.get().isShown();
        }, 10_000));
        Host.onMain(() -> clickable(prompt.get()).performClick());
        nextStarted(VipMember2Activity.class);
    }
}
