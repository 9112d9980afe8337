package com.tormelin.mvp.gift;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tormelin.bookdetail.BookDetailActivity;

/**
 * The page for sending a gift to a book: shows the book (cover and introduction, as
 * {@link BookDetailActivity} does) with the chapter and the entry it was opened from.
 */
public class GiftSendActivity extends BookDetailActivity {

    public static final String EXTRA_CHAPTER_ID = "chapter_id";
    /** Where the page was opened from ("2": the reader). */
    public static final String EXTRA_SOURCE = "source";

    /**
     * Opens the page for the book; chapterId may be empty. With a request code above 0 it is
     * started for a result.
     */
    public static void start(Activity activity, String bookId, String chapterId, String source, int requestCode) {
        if (activity == null || TextUtils.isEmpty(bookId)) {
            return;
        }
        Intent intent = new Intent(activity, GiftSendActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_CHAPTER_ID, chapterId);
        intent.putExtra(EXTRA_SOURCE, source);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
