package rechargeview;

import android.view.View;

import com.tormelin.recharge.RechargeData;

import app.adtracking.SensorsTracker;

/** Reports the showing of a recharge pop-up's offer, with the offer's tracking properties, at its position. */
public class ExposeBinder {

    private final View view;
    private final String position;
    private RechargeData data;

    public ExposeBinder(View view, String position) {
        this.view = view;
        this.position = position;
    }

    public void bind(RechargeData data) {
        this.data = data;
    }

    /** Reports the offer bound last; nothing before one is bound. */
    public void expose() {
        if (data != null) {
            SensorsTracker.trackShow(view, data.sourceInfo, position);
        }
    }
}
