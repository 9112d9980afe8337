package app.adtracking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Fans events and app-link requests out to every AnalyticsSdk found through ServiceLoader. With no
 * SDK present the calls do nothing and no app link is delivered.
 */
public final class AppLinkManager {

    private static volatile AppLinkManager instance;

    private final List<AnalyticsSdk> sdks;
    private Context context;

    private AppLinkManager(List<AnalyticsSdk> sdks) {
        this.sdks = Collections.unmodifiableList(sdks);
    }

    public static AppLinkManager getInstance() {
        if (instance == null) {
            synchronized (AppLinkManager.class) {
                if (instance == null) {
                    List<AnalyticsSdk> found = new ArrayList<>();
                    try {
                        for (AnalyticsSdk sdk : ServiceLoader.load(AnalyticsSdk.class)) {
                            found.add(sdk);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    instance = new AppLinkManager(found);
                }
            }
        }
        return instance;
    }

    public List<AnalyticsSdk> getSdks() {
        return sdks;
    }

    /** Lets each SDK see the application before it is initialised. */
    public void attach(Context context) {
        this.context = context;
        for (AnalyticsSdk sdk : sdks) {
            try {
                sdk.onAttach(context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void init(Context context) {
        this.context = context;
        for (AnalyticsSdk sdk : sdks) {
            try {
                sdk.init(context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /** Asks each SDK for a deferred deep link; each one found goes to the callback. */
    public void handleAppLink(Activity activity, AppLinkCallBack callback) {
        for (AnalyticsSdk sdk : sdks) {
            try {
                sdk.handleAppLink(activity, callback);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /** Sends a bundle event; a null context means the one given at attach or init. */
    public void onEvent(Context context, String eventName, Bundle extras) {
        Context c = context != null ? context : this.context;
        for (AnalyticsSdk sdk : sdks) {
            try {
                sdk.onEvent(c, eventName, extras);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void logEvent(String eventName) {
        for (AnalyticsSdk sdk : sdks) {
            try {
                sdk.logEvent(eventName);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /** Sends an event with a json string of extras; a null json sends the bare event. */
    public void logEvent(String eventName, String json) {
        if (json == null) {
            logEvent(eventName);
            return;
        }
        for (AnalyticsSdk sdk : sdks) {
            try {
                sdk.logEvent(eventName, json);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
