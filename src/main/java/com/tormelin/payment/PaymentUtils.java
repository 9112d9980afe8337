package com.tormelin.payment;

import com.tormelin.storage.KeyValueStorage;
import com.tormelin.storage.StorageManager;
import com.tormelin.zone.novelzone.ROBookChapter;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;

import java.util.Map;

/**
 * Which paid chapters the signed-in user owns. Purchases made on this device are kept in the
 * "bought_chapters" store, per user, book and chapter.
 */
public final class PaymentUtils {

    private static final String STORE = "bought_chapters";

    private PaymentUtils() {
    }

    /**
     * Whether the user may read the chapter without paying: a free chapter, or one bought before.
     * The book's extra data does not change the answer.
     */
    public static boolean isBought(String bookId, Map<String, String> extra, ROBookChapter chapter) {
        if (chapter == null) {
            return false;
        }
        if (!chapter.isCharge()) {
            return true;
        }
        return store().getBoolean(key(bookId, chapter.getChapterId()), false);
    }

    /** Notes that the signed-in user bought the chapter. */
    public static void markBought(String bookId, String chapterId) {
        store().putBoolean(key(bookId, chapterId), true);
    }

    private static KeyValueStorage store() {
        return StorageManager.get(STORE);
    }

    private static String key(String bookId, String chapterId) {
        UserSession user = SessionManager.getUserInfo();
        long userId = user == null ? 0L : user.getUserId();
        return userId + "_" + bookId + "_" + chapterId;
    }
}
