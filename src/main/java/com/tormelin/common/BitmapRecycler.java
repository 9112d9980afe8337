package com.tormelin.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import logging.ErrorLogger;

/**
 * Decodes bitmaps from files and recycles them once no view uses them.
 */
public final class BitmapRecycler {

    private BitmapRecycler() {
    }

    /** The bitmap of the image file, or null for no path, no file or an undecodable file. */
    public static Bitmap decodeFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /** Recycles the bitmap unless it is null or already recycled. */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
