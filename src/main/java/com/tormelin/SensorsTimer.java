package com.tormelin;

import android.app.Application;
import android.content.Context;

import com.tormelin.monitor_line.start.ApmReporter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The app's performance reports (APM), which the remote config ("apm") turns on and off: started,
 * the collected data goes to the server once a minute; stopped, nothing more is sent.
 */
public final class SensorsTimer {
    private static final long PERIOD_MS = 60_000L;
    private static Timer timer;

    private SensorsTimer() {
    }

    public static void init(Context context) {
        ApmReporter.getInstance().init((Application) context.getApplicationContext());
    }

    public static synchronized void start() {
        if (timer != null) {
            return;
        }
        timer = new Timer("apm-report", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ApmReporter.getInstance().reportData();
            }
        }, PERIOD_MS, PERIOD_MS);
    }

    public static synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
