package com.tormelin.bookread.epub;

import android.app.Activity;
import android.content.Intent;

/**
 * Results of the EPUB screens the reader opens.
 */
public final class EpubHelper {
    /** Request code of the EPUB contents screen. */
    public static final int REQUEST_CONTENTS = 10010;

    private EpubHelper() {
    }

    /**
     * After the contents screen returns with a result, the kept EPUB is dropped so its info is
     * read again from the file (it may have been replaced by the bought copy meanwhile).
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CONTENTS && resultCode == Activity.RESULT_OK) {
            EpubBookLoader.release();
        }
    }
}
