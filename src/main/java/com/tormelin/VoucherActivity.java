/*
 * Lets the user pick a coupon for a payment and returns its id to the caller. startForResult packs
 * the amount, type and current choice into the intent. onCreate shows a single-choice list whose
 * first row means no coupon, then load asks the server for coupons with that amount and type. The
 * callback appends the coupons the amount reaches and checks the row of the earlier choice. The
 * ids list and the adapter rows stay in step, so a clicked position maps straight to an id.
 */
package com.tormelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons (50037) that apply to a payment of the given amount, and a choice to use
 * none. The chosen coupon's id (0 for none) is the result, under RESULT_CODE.
 */
public class VoucherActivity extends BaseActivity {

    public static final int ACT_COUPONS = 50037;
    private static final String KEY_MONEY = "voucher_money";
    private static final String KEY_TYPE = "voucher_type";
    private static final String KEY_SELECTED = "voucher_selected";

    /**
     * Holds the coupon id of each adapter row at the same index; row 0 holds 0 for no coupon.
     */
    private final List<Long> ids = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void startForResult(Activity activity, int requestCode, int money, int type, long selectedId) {
        Intent intent = new Intent(activity, VoucherActivity.class);
        intent.putExtra(KEY_MONEY, money);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_SELECTED, selectedId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's id goes back under RESULT_CODE, which is 0 when the first row
                // is tapped.
                setResult(RESULT_OK, new Intent().putExtra("RESULT_CODE", ids.get(position)));
                finish();
            }
        });
        setContentView(list);
        // Added before load runs, so the none row is always first and the server's coupons follow
        // it.
        ids.add(0L);
        adapter.add(getString(R.string.ipay_no_use_coupon));
        load(list);
    }

    private void load(final ListView list) {
        final int money = getIntent().getIntExtra(KEY_MONEY, 0);
        NetWriter netWriter = new NetWriter();
        netWriter.append("money", money);
        netWriter.append("type", getIntent().getIntExtra(KEY_TYPE, 0));
        HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.instance);
        builder.responseClass = ProtocolData.Response_50037.class;
        builder.requestCode = ACT_COUPONS;
        HttpHelper.Builder request = builder.withNetWriter(netWriter);
        request.forceRefresh = true;
        request.callback = new ProtocolCallback<ProtocolData.Response_50037>(ACT_COUPONS) {
            @Override
            public void onPulled(@Nullable ProtocolData.Response_50037 response) {
                // An empty answer or a finishing screen leaves only the none row.
                if (response == null || response.tickets == null || isFinishing()) {
                    return;
                }
                long selected = getIntent().getLongExtra(KEY_SELECTED, 0L);
                for (ProtocolData.Response_50037_TicketItem ticket : response.tickets) {
                    // Only coupons whose needCharge the amount reaches are listed; with money 30,
                    // a coupon needing 20 is kept and one needing 50 is left out.
                    if (money >= ticket.needCharge) {
                        ids.add(ticket.iD);
                        adapter.add(ticket.extText);
                    }
                }
                // indexOf gives -1 when the earlier choice is not listed, so Math.max falls back
                // to row 0, the none row.
                list.setItemChecked(Math.max(0, ids.indexOf(selected)), true);
            }
        };
        request.request();
    }
}
