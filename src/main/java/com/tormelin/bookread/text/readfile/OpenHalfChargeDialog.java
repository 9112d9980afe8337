/*
 * Shows a list dialog whose rows are filled only after show() requests the recharge items for the
 * book and chapter; items and row titles are appended in step, so a row's position indexes its
 * item. A failed response leaves the list empty and puts the reason in the title. Picking a row
 * closes the dialog and launches the pay screen with that item.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.changdupay.business.PayHelper;
import com.tormelin.R;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.pay.PayLauncher;
import com.tormelin.zone.ndaction.ActionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The half-screen recharge panel a locked chapter opens when the coins don't cover it: the server's
 * recharge items (3707); picking one opens the pay screen (PayLauncher), as the coin shop does. The
 * chapter stays locked until coins come in.
 */
public class OpenHalfChargeDialog extends AlertDialog {
    public static final int ACT_RECHARGE_ITEMS = 3707;

    private final Activity activity;
    private final String bookId;
    private final String chapterId;
    /**
     * Index-aligned with the rows of titles; both are filled only in onPulled.
     */
    private final List<ProtocolData.ChargeItem_3707> items = new ArrayList<>();
    private final ArrayAdapter<String> titles;

    public OpenHalfChargeDialog(Activity activity, String bookId, String chapterId, String channelId, String url,
            ActionCallback callback) {
        super(activity);
        this.activity = activity;
        this.bookId = bookId;
        this.chapterId = chapterId;
        setTitle(R.string.half_charge_title);
        titles = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        ListView list = new ListView(activity);
        list.setAdapter(titles);
        list.setOnItemClickListener((parent, view, position, id) -> pay(items.get(position)));
        setView(list);
        // A null listener makes Cancel only close the dialog.
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    @Override
    public void show() {
        // The dialog appears first, with an empty list, while the request runs.
        super.show();
        NetWriter writer = new NetWriter();
        writer.append("BookId", bookId);
        writer.append("ChapterId", chapterId);
        HttpHelper.shared.newBuilder().responseClass(ProtocolData.Response_3707.class)
                .requestCode(ACT_RECHARGE_ITEMS).writer(writer)
                .listener(new ProtocolCallback<ProtocolData.Response_3707>() {
                    @Override
                    public void onPulled(ProtocolData.Response_3707 response) {
                        // Only resultState 10000 with a non-null item list is taken as success.
                        if (response == null || response.resultState != 10000 || response.items == null) {
                            // A null response shows the no-server text; otherwise the server's
                            // errMsg becomes the title.
                            setTitle(response == null ? activity.getString(R.string.half_pay_no_server) : response.errMsg);
                            return;
                        }
                        items.addAll(response.items);
                        for (ProtocolData.ChargeItem_3707 item : response.items) {
                            // Each row reads as the half_charge_item string filled with the item's
                            // title, code and price.
                            titles.add(activity.getString(R.string.half_charge_item, item.title, item.code, item.price));
                        }
                    }
                }).request();
    }

    /** The pay screen takes over, with Google Play; its result comes back to the reader. */
    private void pay(ProtocolData.ChargeItem_3707 item) {
        dismiss();
        // The item's id, title and price and the book id go to the pay screen with the Google pay
        // type.
        PayLauncher.pay(activity, PayHelper.PAY_TYPE_GOOGLE, item.itemId, item.title, item.price, bookId, null);
    }
}
