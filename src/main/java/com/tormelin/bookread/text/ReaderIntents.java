package com.tormelin.bookread.text;

import android.content.Context;
import android.content.Intent;

/** Intents that open the reader. */
public final class ReaderIntents {

    private ReaderIntents() {
    }

    /** An intent for the reader; the caller adds what to read as extras. */
    public static Intent create(Context context) {
        return new Intent(context, TextViewerActivity.class);
    }
}
