// Stand-in for the com.cd.ads ad SDK's AdError2, which can't be had: the callback that tells
// whether ads are to be skipped.
package com.cd.ads;

/** Told once whether the app should go without ads. */
public interface AdError2 {
    void onResult(boolean skipAds);
}
