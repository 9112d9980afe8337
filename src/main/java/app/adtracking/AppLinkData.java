package app.adtracking;

/**
 * A deep link or install link delivered by an attribution SDK. Fields the SDK does not supply stay
 * null or 0.
 */
public class AppLinkData {
    /**
     * Ordinal of the AdSdkType that delivered the link; 0 (NONE) until set.
     */
    public int sdkType;
    /**
     * The deep link itself, usually an ndaction or campaign link.
     */
    public String link;
    /**
     * The SDK's own payload for the link, as JSON text.
     */
    public String rawData;
    /**
     * Install referrer url, and the same url as received before any decoding.
     */
    public String url;
    public String rawUrl;
    /**
     * Click time in milliseconds and minimum app version, from Firebase dynamic links.
     */
    public long clickTimestamp;
    public int minAppVersion;

    public AppLinkData(int sdkType) {
        this.sdkType = sdkType;
    }
}
