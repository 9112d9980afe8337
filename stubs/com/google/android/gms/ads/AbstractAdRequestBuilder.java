// Stand-in for the Google Mobile Ads SDK (not served complete here; an ad service is not rebuilt).
package com.google.android.gms.ads;

/** Common request settings. */
public abstract class AbstractAdRequestBuilder<T extends AbstractAdRequestBuilder<T>> {
    protected String contentUrl;

    @SuppressWarnings("unchecked")
    public T setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
        return (T) this;
    }
}
