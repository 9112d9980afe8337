package com.tormelin.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tormelin.ApplicationInit;
import com.tormelin.image.ImageLoader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import logging.ErrorLogger;
import util.ThreadUtils;

/**
 * Drawables for day and night mode: resource drawables looked up by name with their
 * "dn_day_"/"dn_night_" variants, and network icons that show once they have been loaded.
 */
public final class AdError2 {

    /** Dims network icons in night mode. */
    private static final int NIGHT_DIM = Color.argb(0x66, 0, 0, 0);

    private AdError2() {
    }

    /**
     * The drawable resource called name for the mode: "dn_day_" + name or "dn_night_" + name when
     * the app has one, else name itself, else defaultRes (0 for none, which gives null).
     */
    public static Drawable getDrawable(String name, int defaultRes, boolean isDay) {
        Context context = ApplicationInit.appContext;
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        int id = res.getIdentifier((isDay ? "dn_day_" : "dn_night_") + name, "drawable", pkg);
        if (id == 0) {
            id = res.getIdentifier(name, "drawable", pkg);
        }
        if (id == 0) {
            id = defaultRes;
        }
        return id == 0 ? null : res.getDrawable(id);
    }

    /**
     * A drawable showing the image at url. It shows placeholderRes (0 for nothing) until the image
     * has been downloaded, then redraws itself; in night mode the image is dimmed. A name that is
     * no web address is a drawable of the app, as for {@link #getDrawable}.
     */
    public static Drawable createDrawable(String url, int placeholderRes, boolean night) {
        if (url != null && !url.startsWith("http")) {
            return getDrawable(url, placeholderRes, !night);
        }
        Drawable placeholder = placeholderRes == 0 ? null
                : ApplicationInit.appContext.getResources().getDrawable(placeholderRes);
        UrlDrawable drawable = new UrlDrawable(placeholder, night);
        drawable.load(url);
        return drawable;
    }

    /** Draws a bitmap loaded from the network, or the placeholder before that. */
    private static final class UrlDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Drawable placeholder;
        private volatile Bitmap bitmap;

        UrlDrawable(Drawable placeholder, boolean night) {
            this.placeholder = placeholder;
            if (night) {
                paint.setColorFilter(new PorterDuffColorFilter(NIGHT_DIM, PorterDuff.Mode.SRC_ATOP));
            }
        }

        void load(final String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Bitmap cached = ImageLoader.getBitmap(url);
            if (cached != null && !cached.isRecycled()) {
                bitmap = cached;
                return;
            }
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap loaded = download(url);
                    if (loaded == null) {
                        return;
                    }
                    ImageLoader.putBitmap(url, loaded);
                    ThreadUtils.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            bitmap = loaded;
                            invalidateSelf();
                        }
                    });
                }
            });
        }

        private static Bitmap download(String url) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        public void draw(Canvas canvas) {
            Bitmap b = bitmap;
            if (b != null && !b.isRecycled()) {
                canvas.drawBitmap(b, null, getBounds(), paint);
            } else if (placeholder != null) {
                placeholder.setBounds(getBounds());
                placeholder.draw(canvas);
            }
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            if (placeholder != null) {
                placeholder.setBounds(bounds);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            Bitmap b = bitmap;
            if (b != null) {
                return b.getWidth();
            }
            return placeholder != null ? placeholder.getIntrinsicWidth() : -1;
        }

        @Override
        public int getIntrinsicHeight() {
            Bitmap b = bitmap;
            if (b != null) {
                return b.getHeight();
            }
            return placeholder != null ? placeholder.getIntrinsicHeight() : -1;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
