package com.tormelin.payment;

import com.tormelin.bookread.text.ReadPayActions;

import util.ThreadUtils;

/** What the app does once the server has unlocked chapters for the user. */
public final class PaymentHelper {
    private PaymentHelper() {
    }

    /**
     * The server unlocked the chapters of the book (a reward, type unused): the reader's pay panel
     * closes and its pages are drawn again, so an unlocked chapter opens.
     */
    public static void unlockChapters(String bookId, int type, String[] chapterIds) {
        ThreadUtils.runOnMainThread(ReadPayActions::refreshAfterPay);
    }
}
