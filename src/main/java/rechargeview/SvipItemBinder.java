package rechargeview;

import android.view.View;
import android.widget.TextView;

import com.tormelin.netprotocol.data.StoreSvipDto;

import strings.StringUtils;

/** A recharge pop-up's SVIP plan: its title and subtitle, hidden when the pop-up offers none. */
public class SvipItemBinder {

    private final TextView view;

    /** style: 0, the pop-up's only form. */
    public SvipItemBinder(TextView view, int style) {
        this.view = view;
    }

    public void bind(StoreSvipDto svip) {
        view.setVisibility(svip == null ? View.GONE : View.VISIBLE);
        if (svip != null) {
            view.setText(StringUtils.isEmpty(svip.subTitle) ? svip.title : svip.title + "\n" + svip.subTitle);
        }
    }
}
