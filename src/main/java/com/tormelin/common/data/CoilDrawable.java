/*
 * Loads images for views and listeners. A request first looks in an LRU memory cache keyed by url,
 * size and corner radius. On a miss it downloads the url once into a disk cache file named by the
 * url's MD5, decodes it downsampled to the requested size, optionally rounds its corners, and
 * stores the bitmap. Loads run on a three-thread pool and their results go back to the main thread
 * through a handler. Each view keeps only its latest load, so a reused list item never shows an
 * older image; pause and resume hold back workers while a list flings.
 */
package com.tormelin.common.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import size.SizeSpec;

/**
 * Image loader over OkHttp and BitmapFactory: files are downloaded once into a disk cache named
 * by the URL's MD5, decoded (downsampled to the requested size, corners rounded if asked) and
 * kept in a memory cache. Results are delivered on the main thread.
 */
public class CoilDrawable implements IDrawablePullover {

    /** Error code of a failed download or decode. */
    public static final int ERROR_LOAD = -1;

    /**
     * The what of every delivery message; handleMessage runs only messages with this code whose
     * obj is a Runnable.
     */
    private static final int MSG_DELIVER = 1;

    private final Context context;
    private final OkHttpClient client;
    private final File cacheDir;
    private final LruCache<String, Bitmap> memoryCache;
    /**
     * At most three downloads or decodes run at once; further requests wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler;
    /**
     * The latest load of each view. The weak keys let a view be collected while its load is still
     * pending; every access locks the map, since workers, callers and deliveries all touch it.
     */
    private final Map<View, Future<?>> viewTasks = new WeakHashMap<>();
    /**
     * Gives each request its own id for OnPullDrawableListener.onPulled, counting up from 1.
     */
    private final AtomicInteger callbackIds = new AtomicInteger();
    private final Object pauseLock = new Object();
    /**
     * Read by waitIfPaused under pauseLock; resumeIfNeed reads it without the lock, which the
     * volatile makes visible.
     */
    private volatile boolean paused;
    /**
     * Placeholder drawables by resource id, softly held so memory pressure can free them; guarded
     * by this object's monitor.
     */
    private SparseArray<SoftReference<Drawable>> imageCache = new SparseArray<>();

    public CoilDrawable(Context context, OkHttpClient client) {
        // Keeps the application context when there is one, so the loader does not hold an activity
        // alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.client = client != null ? client : new OkHttpClient();
        this.cacheDir = new File(this.context.getCacheDir(), "image_cache");
        // The memory cache gets an eighth of the heap limit, counted in KB. With a 256 MB heap
        // that is 32768 KB; a 1000x800 ARGB_8888 bitmap weighs 3,200,000 bytes, which is 3125 KB,
        // so about ten of them fit.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        this.memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
        // Every delivery goes through this main-looper handler, so targets and listeners always
        // run on the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                CoilDrawable.this.handleMessage(msg);
                return true;
            }
        });
    }

    // ---- core ----

    private static String md5(String text) {
        try {
            // Hashes the url's UTF-8 bytes, giving a file name that is safe for any url.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Pads to 32 hex digits, because BigInteger drops leading zeros. If MD5 or UTF-8 is
            // unavailable, the string hash is used instead.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    /**
     * One url yields several entries, such as "u#0x0r0" for the plain image and "u#200x150r8" for
     * a 200x150 copy with 8-pixel corners. deleteCacheFile relies on the "url#" prefix.
     */
    private static String key(String url, int width, int height, int corner) {
        return url + "#" + width + "x" + height + "r" + corner;
    }

    /**
     * Blocks a worker while paused is set, until resume notifies it. An interrupt restores the
     * flag and lets the load go on instead of waiting.
     */
    private void waitIfPaused() {
        synchronized (pauseLock) {
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** The cached file of the URL, downloading it first when absent; null on failure. */
    private File download(String url) throws IOException {
        // A file already at the final name is complete, because downloads only appear there
        // through the rename below.
        File file = getFile(url);
        if (file.isFile()) {
            return file;
        }
        // Creates the cache directory on first use, and again after it has been removed.
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // Writes to a temp file in the same directory, so a failed or partial transfer never
            // sits at the name that getFile and isFile check.
            File tmp = File.createTempFile(file.getName(), ".tmp", cacheDir);
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // If the rename fails, the temp file is removed and the load fails; nothing is left
            // under the url's name.
            if (!tmp.renameTo(file)) {
                tmp.delete();
                throw new IOException("cannot store " + url);
            }
        }
        return file;
    }

    /** Loads a bitmap on the calling thread: memory cache, then disk cache, then network. */
    private Bitmap load(String url, int width, int height, int corner) throws IOException {
        // An empty url fails like a download error, so listeners get onFail rather than a crash.
        if (url == null || url.isEmpty()) {
            throw new IOException("empty url");
        }
        String key = key(url, width, height, corner);
        // A memory hit returns before waitIfPaused, so cached images show even while the loader is
        // paused.
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            return cached;
        }
        waitIfPaused();
        File file = download(url);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds, then the sample doubles while both halves stay at
        // least the asked size (an unset side always passes). For a 1000x800 source asked at
        // 200x150, sample 2 gives 500x400, 4 gives 250x200, and 8 would give 125 wide, which is
        // under 200, so it decodes at 4.
        if (width > 0 || height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int sample = 1;
            while ((width <= 0 || options.outWidth / (sample * 2) >= width)
                    && (height <= 0 || options.outHeight / (sample * 2) >= height)) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // An undecodable file is deleted, so the next request downloads it again instead of
        // failing on the cached copy.
        if (bitmap == null) {
            file.delete();
            throw new IOException("cannot decode " + url);
        }
        // Exact resizing happens only when both sides are given: the 250x200 decode above becomes
        // exactly 200x150, and a single given side keeps the sampled size.
        if (width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        if (corner > 0) {
            bitmap = round(bitmap, corner);
        }
        // Stores the final bitmap, sized and rounded, under the key of this exact request.
        memoryCache.put(key, bitmap);
        return bitmap;
    }

    /**
     * Paints the source through a clamped shader into a rounded rectangle of the same size.
     * Outside the corners the new ARGB bitmap stays transparent.
     */
    private static Bitmap round(Bitmap source, int radius) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return output;
    }

    /**
     * Wraps the runnable in a MSG_DELIVER message; handleMessage runs it on the main thread.
     */
    private void post(Runnable runnable) {
        mainHandler.sendMessage(mainHandler.obtainMessage(MSG_DELIVER, runnable));
    }

    /** Loads in the background and reports to the listener on the main thread. */
    private Future<Drawable> submit(final String url, final int width, final int height, final int corner,
                                    final OnPullDrawableListener listener, final Target target) {
        // The id is taken on the caller's thread when the request is made, not when the load
        // finishes.
        final int callbackId = callbackIds.incrementAndGet();
        return executor.submit(new Callable<Drawable>() {
            @Override
            public Drawable call() {
                try {
                    final Bitmap bitmap = load(url, width, height, corner);
                    final Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The target is set before the listener is told, so a listener already
                            // sees the image on the view.
                            if (target != null) {
                                target.set(drawable);
                            }
                            if (listener != null) {
                                listener.onPulled(callbackId, bitmap, url);
                            }
                        }
                    });
                    return drawable;
                } catch (final Throwable e) {
                    // Any Throwable, including errors raised while decoding, is reported to the
                    // listener as ERROR_LOAD with its message, and the future yields null.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFail(url, ERROR_LOAD, e.getMessage());
                            }
                        }
                    });
                    return null;
                }
            }
        });
    }

    /** Where a loaded drawable goes. */
    private interface Target {
        /**
         * Called on the main thread with the loaded drawable.
         */
        void set(Drawable drawable);
    }

    /**
     * Resource id 0 means there is no placeholder.
     */
    private Drawable defaultDrawable(int resId) {
        if (resId == 0) {
            return null;
        }
        synchronized (this) {
            SoftReference<Drawable> ref = imageCache.get(resId);
            Drawable drawable = ref != null ? ref.get() : null;
            if (drawable == null) {
                drawable = context.getResources().getDrawable(resId, null);
                imageCache.put(resId, new SoftReference<>(drawable));
            }
            // Each caller gets a fresh drawable from the shared constant state, so views do not
            // share bounds or other state through the cached instance.
            return drawable.getConstantState() != null ? drawable.getConstantState().newDrawable() : drawable;
        }
    }

    /**
     * The view's previous load is cancelled first, so only the newest url can reach the view.
     */
    private void intoView(final String url, Drawable placeholder, int width, int height, int corner,
                          final View view, final boolean background, OnPullDrawableListener listener) {
        if (view == null) {
            return;
        }
        cancelTask(view);
        if (placeholder != null) {
            setOn(view, placeholder, background);
        }
        // A memory hit is set at once on the calling thread, and the listener is told
        // synchronously with a fresh id; nothing is submitted.
        Bitmap cached = memoryCache.get(key(String.valueOf(url), width, height, corner));
        if (cached != null) {
            setOn(view, new BitmapDrawable(context.getResources(), cached), background);
            if (listener != null) {
                listener.onPulled(callbackIds.incrementAndGet(), cached, url);
            }
            return;
        }
        // The array lets the target see its own future, which exists only after submit returns. At
        // delivery the target compares it with the view's current entry and drops the drawable if
        // a newer load or a cancel replaced it.
        final Future<?>[] self = new Future<?>[1];
        Future<?> task = submit(url, width, height, corner, listener, new Target() {
            @Override
            public void set(Drawable drawable) {
                synchronized (viewTasks) {
                    if (viewTasks.get(view) != self[0]) {
                        return;
                    }
                    viewTasks.remove(view);
                }
                setOn(view, drawable, background);
            }
        });
        // The view is registered under the lock after submit, and the target checks under the same
        // lock.
        synchronized (viewTasks) {
            self[0] = task;
            viewTasks.put(view, task);
        }
    }

    /**
     * An ImageView gets the drawable as its image unless background is asked; any other view
     * always gets it as its background.
     */
    private static void setOn(View view, Drawable drawable, boolean background) {
        if (!background && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    private void cancelTask(View view) {
        Future<?> task;
        synchronized (viewTasks) {
            task = viewTasks.remove(view);
        }
        if (task != null) {
            // cancel(false) does not interrupt a load already running. Its result is dropped by
            // the target check, because the view's entry is gone.
            task.cancel(false);
        }
    }

    // ---- IDrawablePullover ----

    @Override
    public void loadImage(String url, onDrawablePullListener l) {
        // This load has no view target and no size, so only the listener receives the bitmap.
        submit(url, 0, 0, 0, l, null);
    }

    @Override
    public void loadFile(final String net_url, final OnFileLoadListener l) {
        // Downloads into the disk cache without decoding; the listener gets the cached file on the
        // main thread, or onFail with the url.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    waitIfPaused();
                    final File file = download(net_url);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (l != null) {
                                l.onSuccess(net_url, file);
                            }
                        }
                    });
                } catch (Throwable e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (l != null) {
                                l.onFail(net_url);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void pullForImageView(String net_url, ImageView iv) {
        intoView(net_url, null, 0, 0, 0, iv, false, null);
    }

    @Override
    public void pullForImageView(String net_url, Drawable default_drawable, ImageView iv) {
        intoView(net_url, default_drawable, 0, 0, 0, iv, false, null);
    }

    @Override
    public void pullForImageView(String net_url, int default_img, ImageView iv) {
        intoView(net_url, defaultDrawable(default_img), 0, 0, 0, iv, false, null);
    }

    @Override
    public Future<Drawable> pullDrawable(Context context, String url, int widthPixels, int heightPixels, int cornerRadius,
                                         OnPullDrawableListener listener) {
        return submit(url, widthPixels, heightPixels, cornerRadius, listener, null);
    }

    /** The default image is not used: the listener receives only the loaded bitmap. */
    @Override
    public Future<Drawable> pullDrawable(Context context, String url, int widthPixels, int heightPixels,
                                         int defaultImgResId, int cornerRadius, OnPullDrawableListener listener) {
        return submit(url, widthPixels, heightPixels, cornerRadius, listener, null);
    }

    @Override
    public Future<Drawable> pullDrawable(Context context, String url, int defaultImgResId, SizeSpec widthSpec,
                                         SizeSpec heightSpec, OnPullDrawableListener listener) {
        // A missing spec leaves that side unconstrained, as 0 does in load.
        int width = widthSpec == null ? 0 : widthSpec.getPixels();
        int height = heightSpec == null ? 0 : heightSpec.getPixels();
        return submit(url, width, height, 0, listener, null);
    }

    @Override
    public Future<Drawable> pullDrawable(Context context, String url, OnPullDrawableListener listener) {
        return submit(url, 0, 0, 0, listener, null);
    }

    /** roundingBorders is not used; every corner is rounded by cornerRadius. */
    @Override
    public void pullForImageView(String net_url, int default_img, int width, int height, int cornerRadius,
                                 int roundingBorders, ImageView iv) {
        intoView(net_url, defaultDrawable(default_img), width, height, cornerRadius, iv, false, null);
    }

    @Override
    public void pullForImageView(String net_url, int default_img, int width, int height, int cornerRadius, ImageView iv) {
        intoView(net_url, defaultDrawable(default_img), width, height, cornerRadius, iv, false, null);
    }

    @Override
    public void pullForImageView(String net_url, Drawable default_drawable, ImageView iv, onDrawablePullListener l) {
        intoView(net_url, default_drawable, 0, 0, 0, iv, false, l);
    }

    @Override
    public void pullForImageView(String net_url, ImageView iv, onDrawablePullListener l) {
        intoView(net_url, null, 0, 0, 0, iv, false, l);
    }

    /** Pauses loading while the list flings and resumes when it slows or stops. */
    @Override
    public void pauseOnscroll(AbsListView listView, final AbsListView.OnScrollListener customListener) {
        // This replaces any scroll listener the list had; customListener still receives every
        // event through this wrapper.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a fling pauses the loader. Touch scrolling and idle both resume it, which
                // wakes the waiting workers.
                if (scrollState == SCROLL_STATE_FLING) {
                    pause();
                } else {
                    resume();
                }
                if (customListener != null) {
                    customListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (customListener != null) {
                    customListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void pullForViewBg(String net_url, Drawable default_drawable, int width, int height, int corner_radius,
                              View convertView, OnPullDrawableListener l) {
        intoView(net_url, default_drawable, width, height, corner_radius, convertView, true, l);
    }

    @Override
    public void pullForViewBg(String net_url, Drawable default_drawable, View convertView, OnPullDrawableListener l) {
        intoView(net_url, default_drawable, 0, 0, 0, convertView, true, l);
    }

    @Override
    public void pullForViewBg(String net_url, int default_img, View convertView, OnPullDrawableListener l) {
        intoView(net_url, defaultDrawable(default_img), 0, 0, 0, convertView, true, l);
    }

    @Override
    public void pullForViewBg(String net_url, View convertView, OnPullDrawableListener l) {
        intoView(net_url, null, 0, 0, 0, convertView, true, l);
    }

    @Override
    public void pullForViewBg(String net_url, Drawable default_drawable, View convertView) {
        intoView(net_url, default_drawable, 0, 0, 0, convertView, true, null);
    }

    @Override
    public void pullForViewBg(String net_url, int default_img, int width, int height, int corner_radius, View convertView) {
        intoView(net_url, defaultDrawable(default_img), width, height, corner_radius, convertView, true, null);
    }

    @Override
    public void pullForViewBg(String net_url, int default_img, int width, int height, int corner_radius,
                              View convertView, OnPullDrawableListener l) {
        intoView(net_url, defaultDrawable(default_img), width, height, corner_radius, convertView, true, l);
    }

    @Override
    public void pullForViewBg(String net_url, int default_img, View convertView) {
        intoView(net_url, defaultDrawable(default_img), 0, 0, 0, convertView, true, null);
    }

    @Override
    public void pullForViewBg(String net_url, View convertView) {
        intoView(net_url, null, 0, 0, 0, convertView, true, null);
    }

    /** Default images by resource id are kept in this cache. */
    @Override
    public synchronized void setImageCache(SparseArray<SoftReference<Drawable>> drawables) {
        // A null cache is swapped for an empty one, so defaultDrawable can always use it.
        imageCache = drawables != null ? drawables : new SparseArray<SoftReference<Drawable>>();
    }

    @Override
    public Bitmap pullDrawabeSync(Context context, String url) {
        return pullDrawabeSync(context, url, 0, 0, 0);
    }

    @Override
    public Bitmap pullDrawabeSync(Context context, String url, int widthPixels, int heightPixels) {
        return pullDrawabeSync(context, url, widthPixels, heightPixels, 0);
    }

    /** Blocks while downloading; null on failure. Not for the main thread. */
    @Override
    public Bitmap pullDrawabeSync(Context context, String url, int widthPixels, int heightPixels, int cornerRadius) {
        // Runs load on the calling thread and returns the memory copy when there is one; any
        // failure is turned into null.
        try {
            return load(url, widthPixels, heightPixels, cornerRadius);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public void clearCache(Context cx) {
        clearMemoryCache();
        // Deletes every file in the cache directory, including leftover temp files. A null
        // listing, for example when the directory does not exist yet, is skipped.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    public void clearMemoryCache() {
        memoryCache.evictAll();
    }

    @Override
    public void deleteCacheFile(String net_url) {
        getFile(net_url).delete();
        // Removes every memory entry of the url, whatever its size or corner radius, by matching
        // the key prefix.
        String prefix = net_url + "#";
        for (String key : memoryCache.snapshot().keySet()) {
            if (key.startsWith(prefix)) {
                memoryCache.remove(key);
            }
        }
    }

    @Override
    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            // Wakes all workers blocked in waitIfPaused; each of them then rechecks paused.
            pauseLock.notifyAll();
        }
    }

    @Override
    public void pause() {
        synchronized (pauseLock) {
            // Loads already past waitIfPaused, and memory hits, go on; only new disk or network
            // loads wait.
            paused = true;
        }
    }

    /** Cancels the loads still pending for views. */
    @Override
    public void releaseResource() {
        synchronized (viewTasks) {
            // Every view's pending load is cancelled and the map is emptied, so results still in
            // flight find no entry and are not set.
            for (Future<?> task : viewTasks.values()) {
                task.cancel(false);
            }
            viewTasks.clear();
        }
    }

    /** Cancels the pending view loads and lets paused loads go on. */
    @Override
    public void finish() {
        releaseResource();
        resume();
    }

    @Override
    public void cancelDisplayTask(ImageView iv) {
        cancelTask(iv);
    }

    @Override
    public Bitmap getFromMemory(String url) {
        // Finds only images loaded with no size and no corner radius, because the key uses zeros.
        return memoryCache.get(key(url, 0, 0, 0));
    }

    /** The disk cache file of the URL; it exists only once the image was downloaded. */
    @Override
    public File getFile(String net_url) {
        // The url goes through String.valueOf, so a null url maps to the file of the text "null".
        return new File(cacheDir, md5(String.valueOf(net_url)));
    }

    /** Runs a result delivery posted by a background load. */
    @Override
    public void handleMessage(Message msg) {
        // Other messages are ignored; the Handler.Callback still reports them handled.
        if (msg.what == MSG_DELIVER && msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }

    /** Cancels pending loads and frees the memory caches; the loader stays usable. */
    @Override
    public void destroy() {
        // The thread pool is not shut down, which is why the loader can still be used afterwards.
        finish();
        clearMemoryCache();
        releaseHolderCache();
    }

    @Override
    public synchronized void releaseHolderCache() {
        imageCache.clear();
    }

    /** Shows a GIF animated where the platform decodes it (Android 9+), else its first frame. */
    @Override
    public void displayGif(final String url, int defaultImgResId, final ImageView imageView,
                           final onDrawablePullListener listener) {
        if (imageView == null) {
            return;
        }
        Drawable placeholder = defaultDrawable(defaultImgResId);
        // Before Android 9 the image goes through the normal bitmap path, which shows a still
        // frame and uses the memory cache.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            intoView(url, placeholder, 0, 0, 0, imageView, false, listener);
            return;
        }
        cancelTask(imageView);
        if (placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
        final Future<?>[] self = new Future<?>[1];
        Future<?> task = executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    waitIfPaused();
                    File file = download(url);
                    // ImageDecoder returns an animated drawable for an animated GIF; this result
                    // is not put in the memory cache.
                    final Drawable drawable = android.graphics.ImageDecoder.decodeDrawable(
                            android.graphics.ImageDecoder.createSource(file));
                    // A separate still decode gives the listener a bitmap, since the animated
                    // drawable is not one.
                    final Bitmap first = BitmapFactory.decodeFile(file.getAbsolutePath());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (viewTasks) {
                                // As in intoView, the result is dropped when the view has since
                                // been given another load or was cancelled.
                                if (viewTasks.get(imageView) != self[0]) {
                                    return;
                                }
                                viewTasks.remove(imageView);
                            }
                            imageView.setImageDrawable(drawable);
                            // Animated drawables do not play by themselves, so they are started
                            // once they are on the view.
                            if (drawable instanceof android.graphics.drawable.Animatable) {
                                ((android.graphics.drawable.Animatable) drawable).start();
                            }
                            if (listener != null) {
                                listener.onPulled(callbackIds.incrementAndGet(), first, url);
                            }
                        }
                    });
                } catch (final Throwable e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFail(url, ERROR_LOAD, e.getMessage());
                            }
                        }
                    });
                }
            }
        });
        synchronized (viewTasks) {
            self[0] = task;
            viewTasks.put(imageView, task);
        }
    }

    @Override
    public void displayGif(String url, int defaultImgResId, ImageView imageView) {
        displayGif(url, defaultImgResId, imageView, null);
    }

    @Override
    public void displayGif(String url, ImageView imageView) {
        displayGif(url, 0, imageView, null);
    }

    @Override
    public void displayGif(String url, ImageView imageView, onDrawablePullListener onDrawablePullListener) {
        displayGif(url, 0, imageView, onDrawablePullListener);
    }

    @Override
    public void resumeIfNeed() {
        // Resumes only when paused, so resume's lock and notify are skipped otherwise.
        if (paused) {
            resume();
        }
    }
}
