package com.tormelin.bookread.text;

import com.tormelin.netprotocol.ProtocolData;

/**
 * What the exit-reading popups (shelf/recommend cards, retain offers) report back.
 */
public class ExitReadingPopupWindow {

    /** The reader's exit popup. */
    public interface Callback {
        /** Exit confirmed: the reader finishes. */
        void onConfirmExit();

        /** A recommended book was opened from the popup. */
        void onBookInfo(ProtocolData.Response_400262_BookInfo book);

        /** The popup was skipped. */
        void onSkip();

        void onCancel();
    }

    /** The recommend cards and reward dialogs shown on exit. */
    public interface Callback2 {
        default void onCancel() {
        }

        default void onDismiss() {
        }

        /** The read button of a book card was tapped. */
        default void onBookOpened(ProtocolData.Response_400262_BookInfo book) {
        }

        /** A book card was tapped. */
        default void onBookClick(ProtocolData.Response_400262_BookInfo book) {
        }
    }

    /** The retain offers (coin, card, vip) shown on exit. */
    public interface ExitReadingListener {
        default void onCancel() {
        }

        /** The offer was bought. */
        default void onChargeSuccess() {
        }

        /** The reader may finish now. */
        default void onFinish() {
        }
    }
}
