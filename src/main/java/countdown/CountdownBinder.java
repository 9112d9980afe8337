package countdown;

import com.tormelin.common.view.CountdownView;
import com.tormelin.netprotocol.ProtocolData;

/** Runs a countdown view to the end of a time-limited activity. */
public final class CountdownBinder {

    private CountdownBinder() {
    }

    /** Counts down to the activity's end, which is fixed locally the first time it is bound. */
    public static void bind(ProtocolData.ActiveData data, CountdownView view) {
        if (view == null || data == null) {
            return;
        }
        if (data.localActEndTime == 0) {
            data.updateLocal();
        }
        long left = data.localActEndTime == 0 ? 0 : data.localActEndTime - System.currentTimeMillis();
        view.start(left);
    }

    /** Stops the view's countdown. */
    public static void unbind(ProtocolData.ActiveData data, CountdownView view) {
        if (view != null) {
            view.stop();
        }
    }
}
