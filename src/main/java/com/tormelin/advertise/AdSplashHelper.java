package com.tormelin.advertise;

import java.io.File;

import app.advert.AdvertPaths;
import storage.DigestUtil;

/**
 * Prepares the splash advert storage on the first launch, so the splash images can be saved.
 */
public final class AdSplashHelper {

    private AdSplashHelper() {
    }

    /** Creates the splash advert image directory when it does not exist yet. */
    public static void prepare() {
        File dir = new File(DigestUtil.resolvePath(AdvertPaths.ADV_IMG_DIR));
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
