package screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the screen goes on or off. It listens from creation on, through the
 * application context, until it is unregistered.
 */
public class ScreenStateWatcher extends BroadcastReceiver {

    public interface Listener {
        void onScreenOn();

        void onScreenOff();
    }

    private final Listener listener;

    public ScreenStateWatcher(Context context, Listener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.getApplicationContext().registerReceiver(this, filter);
    }

    /** Stops listening; the screen that made it calls this when it is destroyed. */
    public void unregister(Context context) {
        context.getApplicationContext().unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            listener.onScreenOff();
        }
    }
}
