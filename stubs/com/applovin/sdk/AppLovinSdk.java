// Stand-in for the AppLovin SDK (an ad service, not rebuilt). It starts no network work.
// Every MAX ad request gets no fill, unless a test's own call (setTestFill) names the ad's unit.
package com.applovin.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The SDK instance: initialising it records the configuration and tells the listener. */
public class AppLovinSdk {
    private static AppLovinSdk instance;
    private static volatile Set<String> fillUnits = Collections.emptySet();
    private static final Set<String> askedUnits = Collections.synchronizedSet(new HashSet<String>());
    /** The activity created or resumed last, which a full-screen ad shows over. */
    private static Activity topActivity;
    private AppLovinSdkInitializationConfiguration configuration;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
            if (context != null && context.getApplicationContext() instanceof Application) {
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityTracker());
            }
        }
        return instance;
    }

    /** Test hook: from now on requests for these units fill; the others get no fill. */
    public static void setTestFill(String... adUnitIds) {
        fillUnits = new HashSet<>(Arrays.asList(adUnitIds));
    }

    /** Test hook: the units that ads were asked for. */
    public static Set<String> askedUnits() {
        return askedUnits;
    }

    /** Answers an ad request on the main thread: the loaded ad when its unit fills, else a no-fill error. */
    public static void answer(final String adUnitId, final MaxAdFormat format, final AdRequest request) {
        askedUnits.add(adUnitId);
        final boolean filled = fillUnits.contains(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    request.loaded(new MaxAd(format));
                } else {
                    request.failed(new MaxError(MaxError.NO_FILL, "No Fill"));
                }
            }
        });
    }

    /** The activity a full-screen ad shows over, or null when none is on screen. */
    public static Activity getTopActivity() {
        return topActivity;
    }

    public boolean isInitialized() {
        return configuration != null;
    }

    public AppLovinSdkInitializationConfiguration getInitializationConfiguration() {
        return configuration;
    }

    public void initialize(final AppLovinSdkInitializationConfiguration config, final SdkInitializationListener listener) {
        this.configuration = config;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSdkInitialized(new AppLovinSdkConfiguration(config.getSdkKey()));
                }
            }
        });
    }

    /** There are no mediated networks to debug here. */
    public void showMediationDebugger() {
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    /** Told of the answer to an ad request. */
    public interface AdRequest {
        void loaded(MaxAd ad);

        void failed(MaxError error);
    }

    private static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            topActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity == activity) {
                topActivity = null;
            }
        }
    }
}
