package discount;

import android.view.View;

import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.recharge.RechargeContext;
import com.tormelin.recharge.RechargeData;
import com.tormelin.recharge.RechargeDiscountNotifyDialog;
import com.tormelin.widgets.CustomCountDowView;

import app.adtracking.SensorsTracker;
import countdown.CountdownBinder;
import strings.StringUtils;

/** The time-limited sale of a recharge pop-up's offer: its countdown and the report of its showing. */
public final class DiscountHelper {

    private DiscountHelper() {
    }

    /** Whether the offer's sale still runs; its end is fixed locally the first time it is asked. */
    public static boolean isDiscountTiming(RechargeData data) {
        ProtocolData.ActiveData active = data == null ? null : data.getActiveData();
        if (active == null) {
            return false;
        }
        if (active.localActEndTime == 0) {
            active.updateLocal();
        }
        return active.localActEndTime > System.currentTimeMillis();
    }

    /** Shows the countdown while the sale runs (counting down to its end), hides it otherwise. */
    public static void bindCountdown(RechargeData data, CustomCountDowView view) {
        if (view == null) {
            return;
        }
        boolean timing = isDiscountTiming(data);
        view.setVisibility(timing ? View.VISIBLE : View.GONE);
        if (timing) {
            CountdownBinder.bind(data.getActiveData(), view);
        }
    }

    /** Counts down again to the sale's end when the pop-up shows, if the sale runs. */
    public static void startCountdown(RechargeData data, CustomCountDowView view) {
        if (view != null && isDiscountTiming(data)) {
            CountdownBinder.bind(data.getActiveData(), view);
        }
    }

    /** Reports that the offer's discount was shown, on the host's price, with the page's tracking properties. */
    public static void trackShow(RechargeData data, RechargeContext context, RechargeDiscountNotifyDialog.Host host) {
        if (data == null || StringUtils.isEmpty(data.tagText())) {
            return;
        }
        View anchor = host.getCountdownAnchor(null);
        if (anchor != null) {
            SensorsTracker.trackShow(anchor, context.getPageInfo(), context.exposePosition());
        }
    }
}
