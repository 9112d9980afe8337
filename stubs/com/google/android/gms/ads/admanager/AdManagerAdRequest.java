// Stand-in for the Google Mobile Ads SDK (not served complete here; an ad service is not rebuilt).
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AbstractAdRequestBuilder;
import com.google.android.gms.ads.AdRequest;

/** An ad request through Ad Manager. */
public class AdManagerAdRequest extends AdRequest {
    AdManagerAdRequest(String contentUrl) {
        super(contentUrl);
    }

    public static class Builder extends AbstractAdRequestBuilder<Builder> {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(contentUrl);
        }
    }
}
