/*
 * Shows a dialog that offers the rest of a book for sale, using the price answer (Response_40122)
 * that requestInfo fetches. A yes hands a whole-book purchase to WmlPurchaseHelper. The result
 * goes to the reader's onChapterBought when the dialog sits on a TextViewerActivity, or else to a
 * toast. The optional ActionCallback then gets a status message.
 */
package com.tormelin.bookread.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tormelin.R;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.common.ToastUtil;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.MulityWMLInfo;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.zone.ndaction.ActionCallback;

import wml.WmlPurchaseHelper;

/**
 * Asks whether to buy the rest of a book at the price the server gives (40122); yes buys every
 * chapter from the first at the server (WmlPurchaseHelper), and the reader then opens the chapter
 * that waited for it.
 */
public class PurchaseAlertDialog extends AlertDialog {
    /**
     * Request code of the whole-book price request, also used as its protocol number.
     */
    public static final int ACT_WHOLE_BOOK_INFO = 40122;

    /** Asks the server what buying the book costs; the callback gets the answer on the main thread. */
    public static void requestInfo(String bookId, ProtocolCallback<ProtocolData.Response_40122> callback) {
        NetWriter writer = new NetWriter();
        // The book id is the only parameter sent.
        writer.append("BookId", bookId);
        HttpHelper.shared.newBuilder().responseClass(ProtocolData.Response_40122.class)
                .requestCode(ACT_WHOLE_BOOK_INFO).writer(writer).listener(callback).request();
    }

    public PurchaseAlertDialog(final Activity activity, final String bookId, final ProtocolData.Response_40122 info,
            final ActionCallback callback) {
        super(activity);
        setTitle(info.bookName);
        // The server's title goes on the first line. The balance line below it is the
        // half_pay_balance string formatted with money and giftMoney.
        setMessage(info.title + "\n" + activity.getString(R.string.half_pay_balance, info.money, info.giftMoney));
        setButton(BUTTON_POSITIVE, info.buttonText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ChapterInfo first = new ChapterInfo();
                first.bookId = bookId;
                // Only the book id and the server's chapter count describe the purchase. Every
                // other field of both objects keeps its default.
                MulityWMLInfo whole = new MulityWMLInfo();
                whole.chapterNum = info.chapterNum;
                WmlPurchaseHelper.purchase(activity, whole, first, null, new WmlPurchaseHelper.Callback() {
                    @Override
                    public void onResult(boolean result, String message) {
                        // Inside the reader, the chapter that waited for payment (payChapter) is
                        // reopened or reported through onChapterBought. Elsewhere only a non-null
                        // message is toasted.
                        if (activity instanceof TextViewerActivity) {
                            TextViewerActivity reader = (TextViewerActivity) activity;
                            reader.onChapterBought(reader.payChapter, result, message);
                        } else if (message != null) {
                            ToastUtil.showText(message);
                        }
                        if (callback != null) {
                            // 0 marks a completed purchase and -1 a failed one.
                            callback.sendEmptyMessage(result ? 0 : -1);
                        }
                    }
                });
            }
        });
        // A null listener means cancel only dismisses the dialog, which AlertDialog does for every
        // button.
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (OnClickListener) null);
    }
}
