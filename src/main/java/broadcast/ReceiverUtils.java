package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers broadcast receivers with the export flag that Android 13 and later require.
 */
public final class ReceiverUtils {

    private ReceiverUtils() {
    }

    /**
     * @param exported true when other apps (e.g. the notification's buttons) may send to the
     *                 receiver
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
                                          boolean exported) {
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(receiver, filter,
                    exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }
}
