package com.tormelin.common.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a network image into an ImageView through the shared bitmap cache of
 * {@link com.tormelin.image.ImageLoader}.
 */
public final class ImageLoader {

    /** Told the bitmap once it has been set on the view (null when loading failed). */
    public interface Callback {
        void onLoaded(ImageView view, Bitmap bitmap);
    }

    private ImageLoader() {
    }

    /** Loads url into view; callback may be null. */
    public static void load(ImageView view, String url, Callback callback) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        com.tormelin.image.ImageLoader.loadImage(new UrlTask(url, view, callback));
    }

    /** Same as {@link #load}. */
    public static void loadImage(ImageView view, String url, Callback callback) {
        load(view, url, callback);
    }

    private static final class UrlTask extends com.tormelin.image.ImageLoader.LoadTask<ImageView, Void> {
        private final Callback callback;

        UrlTask(String url, ImageView view, Callback callback) {
            super(url, view);
            this.callback = callback;
        }

        @Override
        protected Bitmap loadBitmap(ImageView target, String key) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(key).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onBitmapLoaded(ImageView target, String key, Bitmap bitmap) {
            if (bitmap != null) {
                target.setImageBitmap(bitmap);
            }
            if (callback != null) {
                callback.onLoaded(target, bitmap);
            }
        }
    }
}
