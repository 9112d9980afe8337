package com.tormelin.realvoice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Asks the voice player for its play state. The player answers with {@link #ACTION_PLAY_STATE};
 * a receiver of that keeps the last state for screens that show the play control.
 */
public class RequestPlayStateReceiver extends BroadcastReceiver {

    public static final String EXTRA_PLAYING = "playing";
    public static final String EXTRA_BOOK_ID = "book_id";

    private static volatile boolean playing;
    private static volatile String bookId;

    public static String actionRequest(Context context) {
        return context.getPackageName() + ".REQUEST_PLAY_STATE";
    }

    public static final String ACTION_PLAY_STATE = "com.tormelin.realvoice.PLAY_STATE";

    /** Sends the request to the player inside this app. */
    public static void request(Context context) {
        Intent intent = new Intent(actionRequest(context));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static String getBookId() {
        return bookId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_PLAY_STATE.equals(intent.getAction())) {
            playing = intent.getBooleanExtra(EXTRA_PLAYING, false);
            bookId = intent.getStringExtra(EXTRA_BOOK_ID);
        }
    }
}
