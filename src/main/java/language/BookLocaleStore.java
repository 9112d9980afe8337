package language;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import prefs.AppPrefs;

/**
 * The language chosen for a single book, kept in the "book_locale" preference file as a language
 * tag under the book id.
 */
public final class BookLocaleStore {

    private static final String PREFS_NAME = "book_locale";

    private BookLocaleStore() {
    }

    /** The locale saved for the book, or null when none was saved. */
    public static Locale getLocale(Context context, String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        String tag = AppPrefs.get(PREFS_NAME).getString(bookId, "");
        return TextUtils.isEmpty(tag) ? null : Locale.forLanguageTag(tag);
    }

    /** Saves the locale for the book; null forgets it. */
    public static void setLocale(Context context, String bookId, Locale locale) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        if (locale == null) {
            AppPrefs.get(PREFS_NAME).remove(bookId);
        } else {
            AppPrefs.get(PREFS_NAME).putString(bookId, locale.toLanguageTag());
        }
    }
}
