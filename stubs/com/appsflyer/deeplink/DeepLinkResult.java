// Stand-in for the AppsFlyer SDK (an attribution service, not rebuilt; the served SDK reports to its servers at start).
package com.appsflyer.deeplink;

/** The outcome of looking up a deep link. */
public class DeepLinkResult {
    public enum Status { FOUND, NOT_FOUND, ERROR }

    public enum Error { TIMEOUT, NETWORK, HTTP_STATUS_CODE, UNEXPECTED, DEVELOPER_ERROR }

    private final DeepLink deepLink;
    private final Status status;
    private final Error error;

    public DeepLinkResult(DeepLink deepLink, Status status, Error error) {
        this.deepLink = deepLink;
        this.status = status;
        this.error = error;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public Status getStatus() {
        return status;
    }

    public Error getError() {
        return error;
    }

    @Override
    public String toString() {
        return "DeepLinkResult{status=" + status + ", error=" + error + "}";
    }
}
