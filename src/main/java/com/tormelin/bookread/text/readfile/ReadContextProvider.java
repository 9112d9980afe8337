package com.tormelin.bookread.text.readfile;

import android.app.Activity;

import com.tormelin.bookread.text.TextViewerActivity;

/** The chapter read under a screen's pop-up, which its tracking reports. */
public final class ReadContextProvider {

    private ReadContextProvider() {
    }

    /** The reader's current chapter, or null when the activity is not the reader. */
    public static ChapterInfo from(Activity activity) {
        return activity instanceof TextViewerActivity
                ? ((TextViewerActivity) activity).getCurrentBookChapterInfo() : null;
    }
}
