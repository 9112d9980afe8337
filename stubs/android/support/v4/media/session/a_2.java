// Stand-in for a helper that the shrinker outlined into the support media library's package
// (android.support.v4.media.session, here named a_2): it builds a Bundle holding one int pair. The
// media library is not rebuilt; the served artifact has no such class under this name.
package android.support.v4.media.session;

import android.os.Bundle;

/** Builds argument bundles. */
public final class a_2 {

    private a_2() {
    }

    /** A new Bundle with value under key. */
    public static Bundle a(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }
}
