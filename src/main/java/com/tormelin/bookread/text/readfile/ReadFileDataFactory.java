package com.tormelin.bookread.text.readfile;

import android.app.Activity;

import com.tormelin.bookread.text.TextViewerActivity;

/** The book an activity shows, for the offers' tracking. */
public final class ReadFileDataFactory {

    private ReadFileDataFactory() {
    }

    /** The reader's book; null for any other activity. */
    public static ReadFileData create(Activity activity) {
        if (activity instanceof TextViewerActivity) {
            return new ReadFileData(((TextViewerActivity) activity).getBookId(), null);
        }
        return null;
    }
}
