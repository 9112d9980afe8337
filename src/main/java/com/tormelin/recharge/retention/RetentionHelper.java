package com.tormelin.recharge.retention;

import android.app.Activity;

import com.tormelin.extend.HttpHelper;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

/**
 * Loads the recharge retention offer of a book: whether a reader who leaves short of coins for the
 * book's next paid chapter is offered a recharge, and how many coins are missing.
 */
public class RetentionHelper {

    /** Retention offer of a book (BookId, Scene, Style); served by the stand-in server. */
    public static final int ACT_RETENTION = 200191;
    public static final int OK = 10000;

    public final Activity activity;
    /** Where the offer is shown (1: the reader). */
    public final int scene;
    private volatile ProtocolData.Response_Retention offer;
    private String bookId;
    private String style;

    public RetentionHelper(Activity activity, int scene) {
        this.activity = activity;
        this.scene = scene;
    }

    /** Loads the offer of the book in the background; style is how it shows ("half": half screen). */
    public void load(final String bookId, final String style) {
        this.bookId = bookId;
        this.style = style;
        NetExecutors.background().execute(new Runnable() {
            @Override
            public void run() {
                NetWriter writer = new NetWriter();
                writer.append("BookId", bookId);
                writer.append("Scene", scene);
                writer.append("Style", style);
                ProtocolData.Response_Retention response = HttpHelper.shared.newBuilder()
                        .responseClass(ProtocolData.Response_Retention.class)
                        .requestCode(ACT_RETENTION)
                        .writer(writer)
                        .load();
                offer = response != null && response.resultState == OK ? response : null;
            }
        });
    }

    /** Loads the offer of the last book again, after the reader's coins changed. */
    public void reload() {
        if (bookId != null) {
            load(bookId, style);
        }
    }

    /** The offer loaded last, or null when none has loaded. */
    public ProtocolData.Response_Retention getOffer() {
        return offer;
    }
}
