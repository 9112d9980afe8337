package app.adtracking;

/**
 * Receives deep links and install links found by an AnalyticsSdk.
 */
public interface AppLinkCallBack {
    void onAppLink(AppLinkData data);

    /**
     * Delivery of an install-referrer result; handled like any other app link.
     */
    default void onResult(AppLinkData data) {
        onAppLink(data);
    }
}
