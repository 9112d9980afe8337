package rechargeview;

import android.view.View;
import android.widget.TextView;

import com.tormelin.netprotocol.ProtocolData;

import strings.StringUtils;

/** A recharge pop-up's coin item: its title and detail, hidden when the pop-up offers none. */
public class ChargeItemBinder {

    private final TextView view;

    /** style: 0, the pop-up's only form. */
    public ChargeItemBinder(TextView view, int style) {
        this.view = view;
    }

    public void bind(ProtocolData.ChargeItem_3707 item) {
        view.setVisibility(item == null ? View.GONE : View.VISIBLE);
        if (item != null) {
            view.setText(StringUtils.isEmpty(item.detail) ? item.title : item.title + "\n" + item.detail);
        }
    }
}
