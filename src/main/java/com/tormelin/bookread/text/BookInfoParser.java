package com.tormelin.bookread.text;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

/**
 * Reads the book a viewer is to open from its intent extras, or from the saved state when the
 * viewer is being restored.
 */
public final class BookInfoParser {

    private BookInfoParser() {
    }

    /** The book named by the saved state, else by the intent; null when neither names one. */
    public static BookInfo parse(Intent intent, Bundle savedState) {
        Bundle extras = savedState != null && savedState.containsKey("absolutePath")
                ? savedState : (intent == null ? null : intent.getExtras());
        if (extras == null) {
            return null;
        }
        String path = extras.getString("absolutePath");
        String bookId = extras.getString("bookID");
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(bookId)) {
            return null;
        }
        BookInfo info = new BookInfo();
        info.bookId = bookId == null ? "" : bookId;
        info.absolutePath = path;
        info.filePath = path;
        info.bookPath = path;
        info.bookName = extras.getString("bookName");
        info.siteId = extras.getString("siteID");
        info.siteFlag = extras.getInt("siteFlag", 0);
        info.chapterUrl = extras.getString("chapterURL");
        info.primevalUrl = extras.getString("key_primeval_url");
        info.bookUrl = extras.getString("bookURL");
        info.fromId = extras.getString("fromId");
        if (!TextUtils.isEmpty(path)) {
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            info.fileExtension = dot >= 0 ? name.substring(dot) : "";
            info.suffix = info.fileExtension;
            if (TextUtils.isEmpty(info.bookName)) {
                info.bookName = dot > 0 ? name.substring(0, dot) : name;
            }
        } else {
            info.fileExtension = "";
            info.suffix = "";
        }
        return info;
    }
}
