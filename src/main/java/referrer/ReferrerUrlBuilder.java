package referrer;

import android.net.Uri;

/**
 * The install referrer of the Play Store as one query string: the referrer itself followed by the
 * click and install times (client and server), the install version, the instant flag and where
 * it came from.
 */
public class ReferrerUrlBuilder {
    private final String referrerUrl;
    private final long clickTime;
    private final long installTime;
    private final long clickTimeServer;
    private final long installTimeServer;
    private final String installVersion;
    private final boolean instant;
    private final String source;

    public ReferrerUrlBuilder(String referrerUrl, long clickTime, long installTime, long clickTimeServer,
                              long installTimeServer, String installVersion, boolean instant, String source) {
        this.referrerUrl = referrerUrl;
        this.clickTime = clickTime;
        this.installTime = installTime;
        this.clickTimeServer = clickTimeServer;
        this.installTimeServer = installTimeServer;
        this.installVersion = installVersion;
        this.instant = instant;
        this.source = source;
    }

    public String build() {
        return referrerUrl
                + "&referrer_click_timestamp_seconds=" + clickTime
                + "&install_begin_timestamp_seconds=" + installTime
                + "&referrer_click_timestamp_server_seconds=" + clickTimeServer
                + "&install_begin_timestamp_server_seconds=" + installTimeServer
                + "&install_version=" + Uri.encode(installVersion == null ? "" : installVersion)
                + "&google_play_instant=" + instant
                + "&referrer_source=" + Uri.encode(source);
    }
}
