package com.tormelin.bookread.text;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tormelin.bookread.epub.EpubRechargeActivity;
import com.tormelin.bookread.text.readfile.ChapterInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Buying of EPUB books through the purchase screen: when a chapter of an EPUB book opens that is
 * charged for and still locked, the EPUB purchase screen is opened, once per chapter.
 */
public class EpubActBuyActivity {

    private static final EpubActBuyActivity INSTANCE = new EpubActBuyActivity();

    /** Chapters the purchase screen was already opened for, as "bookId/chapterId". */
    private final Set<String> offered = new HashSet<>();

    private EpubActBuyActivity() {
    }

    public static EpubActBuyActivity getInstance() {
        return INSTANCE;
    }

    /** Called after a chapter opened in the reader. */
    public void onChapterOpen(Activity activity, ChapterInfo chapter) {
        if (activity == null || chapter == null || !isEpub(chapter) || TextUtils.isEmpty(chapter.bookId)) {
            return;
        }
        if (!chapter.isCharge() || chapter.isUnlocked()) {
            return;
        }
        if (!offered.add(chapter.bookId + "/" + chapter.chapterId)) {
            return;
        }
        Intent intent = new Intent(activity, EpubRechargeActivity.class);
        intent.putExtra("BookId", chapter.bookId);
        activity.startActivity(intent);
    }

    private static boolean isEpub(ChapterInfo chapter) {
        return isEpubPath(chapter.path) || isEpubPath(chapter.filePath);
    }

    private static boolean isEpubPath(String path) {
        return path != null && path.toLowerCase().endsWith(".epub");
    }
}
