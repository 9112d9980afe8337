package countdown;

import android.view.View;

import com.tormelin.common.view.CountdownView;
import com.tormelin.netprotocol.ProtocolData;

/** Runs a countdown view to the end of a time-limited activity. */
public final class CountdownBinder {

    private CountdownBinder() {
    }

    /**
     * Counts down to the activity's end, which is fixed locally the first time it is bound. The
     * view shows while time is left and is hidden otherwise (also with no activity).
     */
    public static void bind(ProtocolData.ActiveData data, CountdownView view) {
        if (view == null) {
            return;
        }
        if (data == null) {
            view.setVisibility(View.GONE);
            return;
        }
        if (data.localActEndTime == 0) {
            data.updateLocal();
        }
        long left = data.localActEndTime == 0 ? 0 : data.localActEndTime - System.currentTimeMillis();
        view.setVisibility(left > 0 ? View.VISIBLE : View.GONE);
        view.start(left);
    }

    /** Stops the view's countdown. */
    public static void unbind(ProtocolData.ActiveData data, CountdownView view) {
        if (view != null) {
            view.stop();
        }
    }
}
