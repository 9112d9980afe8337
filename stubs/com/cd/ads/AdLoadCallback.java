// Stand-in for the com.cd.ads ad SDK's AdLoadCallback, which can't be had: the start-up ad
// callback callers hand to AdsManager.showAd.
package com.cd.ads;

/** Start-up ad callback: told whether to skip ads. */
public interface AdLoadCallback extends AdError2 {
}
