package com.tormelin.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;

import logging.ErrorLogger;

/** Pictures of the background screen: previews, scaled pages and saved custom backgrounds. */
public final class BitmapHelper {

    private BitmapHelper() {
    }

    /** The drawable drawn at width x height with its name written along the bottom. */
    public static Drawable createLabeledDrawable(String name, int width, int height, Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        if (name != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(bitmap.getHeight() / 6f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(name, bitmap.getWidth() / 2f, bitmap.getHeight() - paint.getTextSize() / 2, paint);
        }
        return new BitmapDrawable(CommonContext.getContext().getResources(), bitmap);
    }

    /** The picture file as a drawable, or null. */
    public static Drawable loadDrawable(String path) {
        Bitmap bitmap = BitmapRecycler.decodeFile(path);
        return bitmap == null ? null : new BitmapDrawable(CommonContext.getContext().getResources(), bitmap);
    }

    /**
     * The bitmap scaled to width x height (matrix: an extra transform, or null); recycleSource
     * recycles the original.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, Matrix matrix, boolean recycleSource) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        Matrix m = matrix == null ? new Matrix() : new Matrix(matrix);
        m.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        if (recycleSource && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** The picture file decoded to fit within maxWidth x maxHeight (e.g. the screen), or null. */
    public static Bitmap decodeFile(String path, int maxWidth, int maxHeight) {
        Bitmap bitmap = BitmapRecycler.decodeFile(path);
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        return BitmapRecycler.scale(bitmap, maxWidth, maxHeight);
    }

    /** Saves the bitmap as JPEG of the given quality; makeDirs first makes the parent directories. */
    public static boolean saveBitmap(Bitmap bitmap, int quality, String path, boolean makeDirs) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (makeDirs && file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }
}
