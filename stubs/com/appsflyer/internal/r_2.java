// Stand-in for a helper that the shrinker outlined into the AppsFlyer SDK's package
// (com.appsflyer.internal, here named r_2): it builds a HashMap holding one string pair. The
// AppsFlyer SDK is not rebuilt; it has no such class under this name.
package com.appsflyer.internal;

import java.util.HashMap;

/** Builds parameter maps. */
public final class r_2 {

    private r_2() {
    }

    /** A new map with value under key. */
    public static HashMap<String, String> a(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
