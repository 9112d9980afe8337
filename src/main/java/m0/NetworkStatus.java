package m0;

import com.tormelin.net.utils.NetworkUtils;

import paths.PathConfig;

/**
 * The network state as a short label for logs.
 */
public final class NetworkStatus {
    private NetworkStatus() {
    }

    /** "wifi", "mobile" or "none". */
    public static String current() {
        if (!NetworkUtils.isConnected()) {
            return "none";
        }
        return NetworkUtils.isWifi(PathConfig.getContext()) ? "wifi" : "mobile";
    }
}
