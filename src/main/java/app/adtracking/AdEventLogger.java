package app.adtracking;

/**
 * Logs ad SDK events (with their attributes as a json text) to the analytics SDKs.
 */
public final class AdEventLogger {

    private AdEventLogger() {
    }

    public static void logEvent(String eventName, String json) {
        AppLinkManager.getInstance().logEvent(eventName, json);
    }
}
