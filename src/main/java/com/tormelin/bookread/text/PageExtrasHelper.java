package com.tormelin.bookread.text;

import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.textpanel.TextPage;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Extras shown with the pages of a chapter (the reader config's page extras). Each chapter gets
 * them once, on the first of its pages shown after the config arrived.
 */
public class PageExtrasHelper {

    /** Shows the extras of a chapter on its page. */
    public interface Listener {
        void onShowExtras(ChapterInfo chapter, TextPage page, JSONObject config);
    }

    private final Listener listener;
    private final Set<String> shownChapters = new HashSet<>();
    private JSONObject config;

    public PageExtrasHelper(Listener listener) {
        this.listener = listener;
    }

    /** A new config; every chapter may show its extras again. */
    public void updateConfig(JSONObject config) {
        this.config = config;
        shownChapters.clear();
    }

    public void onPageShown(ChapterInfo chapter, TextPage page) {
        if (config == null || chapter == null) {
            return;
        }
        if (shownChapters.add(chapter.bookId + "_" + chapter.chapterIndex)) {
            listener.onShowExtras(chapter, page, config);
        }
    }
}
