/*
 * Shows a subscription page's rule lines as plain text rows: setDataArray copies the given rules
 * into the adapter's own list and redraws, and getView renders one rule per row.
 */
package com.tormelin.mvp.vipMember2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.netprotocol.ProtocolData;

import java.util.ArrayList;
import java.util.List;

/** The rule lines of a subscription page: each rule's title and text. */
public class VipRulesAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter's own list, so later changes to the list passed to setDataArray do not show
     * until it is called again.
     */
    private final List<ProtocolData.Response_1030_Rule> rules = new ArrayList<>();

    public VipRulesAdapter(Context context) {
        this.context = context;
    }

    public void setDataArray(List<ProtocolData.Response_1030_Rule> data) {
        // Null data leaves this list empty, so getCount returns 0.
        rules.clear();
        if (data != null) {
            rules.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rules.size();
    }

    @Override
    public ProtocolData.Response_1030_Rule getItem(int position) {
        return rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; any other view is replaced with a
        // new one.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = TUtil.dipToPx(6f);
        text.setPadding(0, pad, 0, pad);
        text.setTextColor(0xff666666);
        ProtocolData.Response_1030_Rule rule = getItem(position);
        // With no Title, only Content shows; otherwise Title "Plans" and Content "Monthly" give
        // two lines, "Plans\nMonthly".
        text.setText(rule.Title == null ? rule.Content : rule.Title + "\n" + rule.Content);
        return text;
    }
}
