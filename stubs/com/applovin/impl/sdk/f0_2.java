// Stand-in for an obfuscated class of the AppLovin SDK (com.applovin.impl.sdk, shortened name f0_2
// kept), which can't be had here. The app uses only its file check: a(path) tells whether a file
// is at the path.
package com.applovin.impl.sdk;

import java.io.File;

/** File check: {@code f0_2.a(path)}. */
public final class f0_2 {

    private f0_2() {
    }

    /** Whether a file (not a directory) is at the path; false for a null or empty path. */
    public static boolean a(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return new File(path).isFile();
    }
}
