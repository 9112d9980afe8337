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

    /** True for a null or recycled bitmap, which can no longer be drawn. */
    public static boolean isRecycled(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * The bitmap scaled down, keeping its aspect ratio, to fit within maxWidth x maxHeight; the
     * bitmap itself when it already fits.
     */
    public static Bitmap scale(Bitmap bitmap, int maxWidth, int maxHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float ratio = Math.min((float) maxWidth / w, (float) maxHeight / h);
        if (ratio >= 1f) {
            return bitmap;
        }
        int nw = Math.max(1, Math.round(w * ratio));
        int nh = Math.max(1, Math.round(h * ratio));
        return Bitmap.createScaledBitmap(bitmap, nw, nh, true);
    }

    /** Recycles the bitmap unless it is null or already recycled. */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
