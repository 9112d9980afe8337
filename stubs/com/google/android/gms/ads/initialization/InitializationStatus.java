// Stand-in for the Google Mobile Ads SDK (not served complete here; an ad service is not rebuilt).
package com.google.android.gms.ads.initialization;

import java.util.Map;

/** Status of each mediation adapter after initialisation. */
public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
