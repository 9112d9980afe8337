package com.tormelin.bookread.text;

import android.view.View;

import com.tormelin.bookread.text.readfile.ProtocolActionParams;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.netprotocol.ProtocolData;

/**
 * The chapter dialogs of the reader (buy, unlock, pay tips) and what they ask of their host.
 */
public final class ChapterDialogs {

    private ChapterDialogs() {
    }

    /** The reader that shows the chapter dialogs and carries out what they ask for. */
    public interface Listener {
        /** A dialog button asks for a read action (buy, subscribe, refresh). */
        void onReadAction(ProtocolActionParams action);

        /** A dialog asks for the ndaction url of the params to be run. */
        void onNdActionRequested(ProtocolActionParams params);

        /** A pay result reached the dialog after the pay screen closed. */
        void onPayResult2(PayManager.PayInfo info);

        /** Shows the third-party pay tip over the view for the new shop screen. */
        void showPayTip(View validView, ProtocolData.Response_20002_NewShopScreen data);
    }
}
