// Stand-in for a helper that the Google Play Billing library ships obfuscated (com.android.billingclient.api,
// here named a_2): it builds a Bundle holding one string pair. Billing itself is not rebuilt; the served
// billing artifact has no such class under this name.
package com.android.billingclient.api;

import android.os.Bundle;

/** Builds argument bundles. */
public final class a_2 {

    private a_2() {
    }

    /** A new Bundle with value under key. */
    public static Bundle a(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
