/*
 * Bitmap transform in Kotlin suspend form seen from Java: transform takes the bitmap, target size
 * and a continuation and returns either the result or a suspension marker as Object, while
 * getCacheKey names the transform.
 */
package app.imaging;

import android.graphics.Bitmap;

import coil.size.Size;

import kotlin.coroutines.Continuation;

import nullness.Nullable2;

import org.jetbrains.annotations.NotNull;

public interface ImageTransform {
    @Nullable2
    Object transform(@NotNull Bitmap bitmap, @NotNull Size size, @NotNull Continuation<? super Bitmap> continuation);

    @NotNull
    String getCacheKey();
}
